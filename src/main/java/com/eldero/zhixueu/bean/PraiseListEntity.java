package com.eldero.zhixueu.bean;

/**
 * @ClassName PraiseListEntity
 * @Description 点赞列表
 */
public class PraiseListEntity  {
    // 用户id
    public String userId;

    //头像
    public String avatar;

    //姓名
    public String name;

    //学生id
    public String studentId;
}
