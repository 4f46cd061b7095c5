/*
 * Pairs an int count with a list of DirectReadEntity records.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class DirectReadListEntity {
    public int count;
    public List<DirectReadEntity> list;
}
