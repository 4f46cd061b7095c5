/*
 * Serializable record whose isCheck starts false; num and isHead are ints.
 */
package com.eldero.zhixueu.bean;

import java.io.Serializable;

public class ClassEntity implements Serializable {
    public String id;
    public String name;
    public String groupId;
    public int num;
    public int isHead;
    public boolean isCheck = false;
    public boolean isShow;//是否显示
}
