/*
 * Pairs a week number with a course string, both as public fields.
 */
package com.eldero.zhixueu.bean;

public class ShowCourseEntity {

    //周
    public int week;

    //课程
    public String course;

}
