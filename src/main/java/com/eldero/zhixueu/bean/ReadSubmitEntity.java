package com.eldero.zhixueu.bean;

/**
 * @ClassName ReadSubmitEntity
 * @Description 提交列表
 */
public class ReadSubmitEntity  {
    //阅读记录id
    public String readingId;
    //章节id
    public String chapterId;
    //创建时间
    public String createTime;
    //阅读状态 1.未阅读 2.阅读中 3完成
    public int readingState;
    //章节名称
    public String name;
    //教材名称
    public String bookName;
    //学生id
    public String studentId;
    //用户昵称
    public String userName;
    //头像
    public String avatar;
    //班级
    public String className;
}
