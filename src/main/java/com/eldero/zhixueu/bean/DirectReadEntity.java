/*
 * Record of one reading entry; every field is a String except the int readingState.
 */
package com.eldero.zhixueu.bean;

/**
 * 指读
 */

public class DirectReadEntity {
    public String createTime;
    public String chapterId;
    public String avatar;
    public String name;
    public String studentId;
    public String readingId;
    public String className;
    public String bookName;
    public String userName;
    public int readingState;     //指读状态
}
