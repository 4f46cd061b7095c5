/*
 * Plain record of a user's chat status, kept as an int.
 */
package com.eldero.zhixueu.bean;

public class ClassChatStatusUserEntity {
    public String userId;
    public String huanxinId;
    public String name;
    public int chatStatus;
    public String avatar;
}
