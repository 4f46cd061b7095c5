/*
 * Holds one collected-file record as public fields with no logic; every value, including size and
 * creation time, is kept as a string.
 */
package com.hyphenate.easeui.bean;

public class CollectionEntity {

    public String createTime;
    public String fileName;
    public String file;
    public String userId;
    public String fileSize;
    public String noticeId;
    public String userName;
    public String id;
    public String suffix;
}
