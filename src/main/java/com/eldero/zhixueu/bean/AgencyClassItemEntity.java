/*
 * Plain record with public fields; count is text, while isHead and type are ints.
 */
package com.eldero.zhixueu.bean;

public class AgencyClassItemEntity {
    public String id;
    public String name;
    public String groupId;
    public String img;
    public String count;
    public int isHead;
    public int type;
    public String disturbStatus;
}
