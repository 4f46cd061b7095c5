/*
 * Generic envelope read from JSON with a status, a message and a payload of type T, exposed
 * through plain getters.
 */
package com.example.network.model;

import java.io.Serializable;

/**
 * 接口返回的外层结构：status 为 "00000" 时成功，data 为数据。
 */
public class BaseResponse<T> implements Serializable {
    public String status;
    public String message;
    public T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
