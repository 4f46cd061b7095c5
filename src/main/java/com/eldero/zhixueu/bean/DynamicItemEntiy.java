/*
 * Record holding a DynamicReadingEntity, images, comments and praises; its counts are kept as
 * text.
 */
package com.eldero.zhixueu.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicItemEntiy {

    public DynamicReadingEntity dynamicReading;
    public String id;
    public String userId;
    public String studentId;
    public String content;
    public String avatar;
    public String movieUrl;
    public String name;
    public String commentCount;
    public String praiseCount;
    public int praiseState;
    public String createdTime;
    /**
     * Starts as an empty list, so it stays non-null unless code assigns null.
     */
    public List<String> imgList = new ArrayList<>();
    public List<CommentListEntity> commentList;
    public List<PraiseListEntity> praiseList;
    /**
     * Both getters return the stored list itself, which is null until assigned.
     */
    public List<CommentListEntity> getCommentList() {
        return commentList;
    }
    public List<PraiseListEntity> getPraiseList() {
        return praiseList;
    }
}
