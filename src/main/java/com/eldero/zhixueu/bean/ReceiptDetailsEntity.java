package com.eldero.zhixueu.bean;

/**
 * Every field is a string, including createdTime; nothing here parses it.
 */
public class ReceiptDetailsEntity {
    //头像
    public String avatar;

    //姓名
    public String name;

    //创建时间
    public String createdTime;

    //通知主题图片地址
    public String img;

    //notice_id
    public String noticeId;
}
