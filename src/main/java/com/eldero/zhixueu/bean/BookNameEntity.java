/*
 * Pairs a name with an isCheck flag that is false by default.
 */
package com.eldero.zhixueu.bean;

public class BookNameEntity {
    public String name;
    public boolean isCheck;
}
