package com.eldero.zhixueu.bean;

/**
 * status is an int here, while SearchUserEntity holds disturbStatus as a string.
 */
public class UnReadCountEntity {

    //消息免打扰状态 1开启 2关闭
    public int status;

    //id
    public String id;

    //群id
    public String groupId;

    //群名称
    public String name;

}
