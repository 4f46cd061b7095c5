/*
 * Message record linking a dynamicId and commentId to originator and receiver details; type and
 * isRead are ints, and everything else is text.
 */
package com.eldero.zhixueu.bean;

//消息
public class DynamicMessageBean {

    public String id;
    public String img;
    public String name;
    public String dynamicId;
    public int type;
    public String originatorUserId;
    public String originatorStudentId;
    public String originatorName;
    public String originatorAvatar;
    public String content;
    public String receiverUserId;
    public String receiverStudentId;
    public String receiverName;
    public String className;
    public String createdTime;
    /**
     * A plain int; nothing here limits it to 0 or 1.
     */
    public int isRead;
    public String commentId;
    public String dynamicContent;
}
