/*
 * Plain record of eight text fields tying a reading to a student and a class.
 */
package com.eldero.zhixueu.bean;

public class DynamicReadingEntity {
    public String img;
    public String name;
    public String classId;
    public String studentId;
    public String readingId;
    public String className;
    public String bookName;
    public String studentName;
}
