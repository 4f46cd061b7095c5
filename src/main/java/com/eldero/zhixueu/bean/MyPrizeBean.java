/*
 * Level reply holding a numeric status, a message, growth value exper, points score and a list of
 * records. Each record pairs a task with its jifen value, and all values except status are
 * Strings.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * 用户等级（PHP home/level/look）：成长值 exper、积分 score 和记录
 */
public class MyPrizeBean {
    private int status;
    private String list;
    private String exper;
    private String score;
    private List<Record> record;

    public int getStatus() {
        return status;
    }

    public String getList() {
        return list;
    }

    public String getExper() {
        return exper;
    }

    public String getScore() {
        return score;
    }

    public List<Record> getRecord() {
        return record;
    }

    public static class Record {
        private String task;
        private String jifen;

        public String getTask() {
            return task;
        }

        public String getJifen() {
            return jifen;
        }
    }
}
