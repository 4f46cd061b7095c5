package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * isHead defaults to 0, which RegisterHeadEntity treats as non-head.
 */
public class TeacherCourseEntity {

    //老师名称
    public String name;

    //头像
    public String avatar;

    //机构名称
    public String agencyName;

    //班级名称
    public String className;

    //年级名称
    public String gradeName;

    //班主任名称
    public String headClassName;

    //是否是班主任
    public int isHead;

    //课程
    public List<String> courseList;

}
