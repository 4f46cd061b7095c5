/*
 * Public-field record for one search result; every field, including sex and role, is a string.
 */
package com.hyphenate.easeui.bean;

public class ForwardSearchEntity {

    public String sex;
    public String role;
    public String studentId;
    public String name;
    public String avatar;
    public String userId;
}
