/*
 * Holds one vote as plain public fields: its author and class, type and content, images, two
 * option lists (optionList and list), voted flags and counts, status, secrecy, deadline and
 * creation time.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class VoteEntity {

    public String id;
    public String userId;
    public String username;
    public String avatar;
    public String className;
    public int type;
    public String content;
    public List<VoteOptionsEntity> optionList;
    public List<String> imgList;
    public int isVoted;
    public int votedCount;
    public String deadLine;
    public String createTime;
    public int voteStatus;
    public int isSecret;
    public List<VoteOptionsEntity> list;

}
