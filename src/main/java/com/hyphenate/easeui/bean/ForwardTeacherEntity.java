/*
 * Public-field record for one teacher entry, with a selection flag that starts false.
 */
package com.hyphenate.easeui.bean;

public class ForwardTeacherEntity {

    public String huanxinId;
    public String name;
    public String avatar;
    public String userId;
    public boolean isChecked = false;
}
