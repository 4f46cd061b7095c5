package com.eldero.zhixueu.bean;

/**
 * @ClassName InformEntity
 * @Description 通知
 */
public class InformEntity  {
    //id
    public String id;
    //封面
    public String img;
    //标题
    public String title;
    //正文
    public String content;
    //创建时间
    public String createdTime;
}
