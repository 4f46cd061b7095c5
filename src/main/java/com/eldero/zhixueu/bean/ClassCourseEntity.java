/*
 * Groups a classId and className with that class's CourseEntity list.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassCourseEntity {
    public String classId;
    public String className;
    public List<CourseEntity> classCourseList;
}
