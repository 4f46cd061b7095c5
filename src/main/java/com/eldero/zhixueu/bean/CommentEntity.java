/*
 * Pairs a comment count, kept as text, with a CommentListEntity list.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class CommentEntity {
    public String commentCount;
    public List<CommentListEntity> list;
}
