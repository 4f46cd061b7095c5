/*
 * A generic reply holding a string status and a message text.
 */
package com.eldero.zhixueu.bean;

/**
 * PHP 接口的通用回包：status 为字符串（"1" 成功），list 为提示文字
 */
public class BaseBean {
    private String status;
    private String list;

    public String getStatus() {
        return status;
    }

    public String getList() {
        return list;
    }
}
