package com.eldero.zhixueu.bean;

/**
 * @ClassName GroupDisturbEntity
 * @Description 群聊消息免打扰
 */
public class GroupDisturbEntity {

    //列表id
    public String id;

    //群聊id
    public String groupId;

    //群聊名称
    public String name;

    //群聊头像
    public String img;

    //消息条数
    public String count;

    //1.班级群 2活动群  3.老师群  4.通知群 5固定群 6.精简版
    public String type;
}
