/*
 * Serializable album item; imgList holds image strings and canDel is an int flag.
 */
package com.eldero.zhixueu.bean;

import java.io.Serializable;
import java.util.List;

public class ClassAlbumItemEntity implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String content;
    public String movieUrl;
    public String createdTime;
    public int canDel;
    public List<String> imgList;
}
