/*
 * Comment record tied to a dynamicId, naming originator and receiver by user id, student id and
 * name.
 */
package com.eldero.zhixueu.bean;

public class CommentListEntity {
    public String id;
    public String dynamicId;
    public String originatorUserId;
    public String originatorStudentId;
    public String originatorName;
    public String content;
    public String receiverUserId;
    public String receiverStudentId;
    public String receiverName;
}
