package com.eldero.zhixueu.bean;

/**
 * isPraise defaults to 0, which is neither 1 nor 2, and readingRecordType also defaults to 0.
 */
public class ReadArticleDetailEntity  {
    //点赞状态 1.已点赞  2.未点赞
    public int isPraise;
    //点赞数量
    public int praiseCount;
    //头像
    public String avatar;
    //学生名称
    public String name;
    //班级名称
    public String className;
    //朗读时长
    public String duration;
    //文章图片
    public String img;
    //文章名称
    public String bookName;
    //朗读记录id
    public String readingId;
    //创建时间
    public String createTime;
    //音源url
    public String voiceUrl;
    //播放次数
    public int playCount;
    //  留言数
    public int commentCount;

    // 用户名
    public String userName;

    //1.公开 2.仅朋友圈
    public int readingRecordType;
}
