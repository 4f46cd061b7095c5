package com.eldero.zhixueu.bean;

/**
 * @ClassName SchoolSceneryItemEntity
 * @Description 校园风采单条信息model
 */
public class SchoolSceneryItemEntity {


    /** 资讯id */
    public String id;

    /** 标题 */
    public String title;

    /** 作者 */
    public String author;

    /** 阅读量 */
    public String readCount;

    /** 图片地址 */
    public String img;

    /** 资讯内容 */
    public String content;

    /** 创建时间 */
    public String createTime;
}
