/*
 * Holder of six private String fields with plain getters and setters. No field is parsed, checked
 * or defaulted, so each stays null until set.
 */
package com.eldero.zhixueu.bean;

public class EvaluateIsheaMaster {


    private String isHeadmaster;
    private String class_id;
    private String class_name;
    /**
     * Kept as text, so showing or comparing it as a number needs parsing first.
     */
    private String unreadNum;
    private String status;
    /**
     * A single String, like list in ClassDetails.
     */
    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setIsHeadmaster(String isHeadmaster) {
        this.isHeadmaster = isHeadmaster;
    }
    public String getIsHeadmaster() {
        return isHeadmaster;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
    public String getClass_id() {
        return class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
    public String getClass_name() {
        return class_name;
    }

    public void setUnreadNum(String unreadNum) {
        this.unreadNum = unreadNum;
    }
    public String getUnreadNum() {
        return unreadNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

}
