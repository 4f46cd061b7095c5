/*
 * Immutable event holding a single class id, fixed at construction.
 */
package com.eldero.zhixueu.event;

/** 朗读已查看：classId 为该朗读所在班级，只有该班级的列表减少未读数 */
public class ReadMsgRefresh {
    public final String classId;

    public ReadMsgRefresh(String classId) {
        this.classId = classId;
    }
}
