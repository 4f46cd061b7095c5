/*
 * Holds one vote option's text and count, plus its selection and voted flags.
 */
package com.eldero.zhixueu.bean;

public class VoteOptionsEntity {

    public String count;
    public String option;
    public boolean isSelect = false;
    public int isVoted;
}
