/*
 * A reply holding a numeric status and a message text.
 */
package com.eldero.zhixueu.bean;

/**
 * PHP 接口回包：status 为数字，list 为提示文字
 */
public class CheckBean {
    private int status;
    private String list;

    public int getStatus() {
        return status;
    }

    public String getList() {
        return list;
    }
}
