/*
 * Notice record of text fields, four int status fields, file details and an image list.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassNoticeItemEntity {


    public String id;
    public String userId;
    public String name;
    public String avatar;
    public String createdTime;
    public String title;
    public String content;
    public String groupId;
    public String teacherName;
    public String className;
    public int imgStatus;
    public int isReceipt;
    public int fileStatus;
    public int readStatus;
    public String fileName;
    public String fileSize;
    public String fileUrl;
    /**
     * Left null unless filled, because no default list is created here, unlike
     * DynamicItemEntiy.imgList.
     */
    public List<String> imgList;
    public String suffix;
}
