/*
 * Wraps a list of ClassChatStatusUserEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassUserListEntity {
    public List<ClassChatStatusUserEntity> list;
}
