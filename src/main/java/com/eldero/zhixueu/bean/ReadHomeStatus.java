package com.eldero.zhixueu.bean;

/**
 * @ClassName ReadHomeStatus
 * @Description 阅读首页状态
 */
public class ReadHomeStatus  {

    //阅读任务状态 -1 表示未开启不显示 ，1 显示
    public int readingTaskStatus;

    //一对一状态  -1 表示未开启不显示 ，1 显示
    public int oneToOneStatus;


}
