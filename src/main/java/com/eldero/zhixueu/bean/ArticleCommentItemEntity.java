/*
 * Comment record in which originator and receiver each have their own name, user id and student
 * id; every field, createdTime included, is a String.
 */
package com.eldero.zhixueu.bean;

public class ArticleCommentItemEntity {
    public String originatorAvatar;
    public String originatorUserId;
    public String originatorName;
    public String originatorStudentId;
    public String receiverName;
    public String id;
    public String content;
    public String createdTime;
    public String receiverStudentId;
    public String receiverUserId;
    public String className;
}
