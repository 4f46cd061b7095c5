package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * @ClassName PraiseEntity
 * @Description 点赞概要
 */
public class PraiseEntity {

    //点赞信息
    public List<PraiseListEntity> list;

    //点赞数量
    public String praiseCount;

    //点赞状态 1.已点赞  2.未点赞
    public int praiseStatus;
}
