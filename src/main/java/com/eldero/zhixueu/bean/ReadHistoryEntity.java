package com.eldero.zhixueu.bean;

/**
 * @ClassName ReadHistoryEntity
 * @Description 阅读记录实体
 */
public class ReadHistoryEntity  {
    //作业id
    public String taskId;

    //章节id
    public String chapterId;

    //章节名称-句
    public String name;

    //教材名称
    public String bookName;

    //创建时间
    public String createTime;

    //阅读状态 1.未阅读 2.阅读中 3.已阅读
    public int readingState;

    //带拼音字段
    public int withPinyin;


    //未提交的记录
    public int unCommitCount;
}
