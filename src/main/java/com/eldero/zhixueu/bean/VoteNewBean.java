/*
 * Wraps one string, initially empty, read and written through getNumber and setNumber.
 */
package com.eldero.zhixueu.bean;

public class VoteNewBean {
    private String something = "";

    public String getNumber() {
        return something;
    }

    public void setNumber(String something) {
        this.something = something;
    }
}
