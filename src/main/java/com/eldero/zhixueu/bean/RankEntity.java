package com.eldero.zhixueu.bean;

/**
 * @ClassName RankEntity
 * @Description 排行bean
 */
public class RankEntity  {
    //学生
    public String studentName;
    //学生id
    public String studentId;
    //班级id
    public String classId;
    //班级名称
    public String className;
    //头像
    public String avatar;
    //阅读id
    public String readingId;
    //次数
    public int count;
    //名称
    public String name;
}
