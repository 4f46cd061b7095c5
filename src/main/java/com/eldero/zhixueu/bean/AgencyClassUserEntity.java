/*
 * Holds group fields plus its members as ClassUserEntity records.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class AgencyClassUserEntity {
    public List<ClassUserEntity> list;
    public String id;
    public String name;
    public String groupId;
    public String img;
    public String count;
    public int isHead;
    public int type;
    public int chatCount;
    /**
     * An int here, but a String in AgencyClassItemEntity.
     */
    public int disturbStatus;
}
