package com.eldero.zhixueu.bean;

/**
 * chatStatus defaults to 0, which is neither 1 nor 2.
 */
public class GroupChatStatusEntity  {

    //群聊状态  1.开启 2关闭
    public int chatStatus;


}
