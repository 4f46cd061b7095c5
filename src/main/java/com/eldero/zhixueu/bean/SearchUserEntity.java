package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * disturbStatus and chatStatus are strings while role is an int, so each must be compared in its
 * own type.
 */
public class SearchUserEntity {

    //名称
    public String name;

    //用户id
    public String userId;

    //学生id
    public String studentId;

    //头像
    public String avatar;

    //环信用户id
    public String huanxinId;

    //班级名称
    public String className;

    //消息免打扰状态 1开启 2关闭
    public String disturbStatus;

    //消息状态 1.有消息 2.无消息
    public String chatStatus;

    //用户类型 1老师 3家长
    public int role;

    // 性别
    public String sex;

    //家长集合
    public List<ClassParentListEntity> parentList;
}
