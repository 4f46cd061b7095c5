/*
 * Plain record of text fields; img and picture are kept as separate fields.
 */
package com.eldero.zhixueu.bean;

public class BannerEntity {
    public String id;
    public String img;
    public String title;
    public String content;
    public String createdTime;
    public String author;
    public String picture;
}
