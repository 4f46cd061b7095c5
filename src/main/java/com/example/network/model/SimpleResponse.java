/*
 * Serializable response holding a status and a message, which can be copied into a new
 * BaseResponse that carries the same two values.
 */
package com.example.network.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable{

    private static final long serialVersionUID = -1477609349345966116L;
    public String status;
    public String message;

    public BaseResponse toBaseResponse(){
        BaseResponse resp = new BaseResponse();
        resp.status = status;
        resp.message = message;
        return resp;
    }

}
