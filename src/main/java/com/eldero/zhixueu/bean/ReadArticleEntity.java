package com.eldero.zhixueu.bean;

/**
 * @ClassName ReadArticleEntity
 * @Description 文章不全面实体
 */
public class ReadArticleEntity  {
    //朗读记录id
    public String id;

    //朗读提交时间
    public String createTime;

    //封面
    public String img;

    //章节名称
    public String name;

    //教材名称
    public String bookName;

    //语音路径
    public String voiceUrl;

    /**
     * studentId has no field note and is kept as a string, like id.
     */
    public String studentId;
}
