/*
 * Public-field record for one class entry, with a selection flag that starts false.
 */
package com.hyphenate.easeui.bean;

public class ForwardClassEntity {

    public String name;
    public String id;
    public String hxGroupId;
    public String avatar;
    public boolean isChecked = false;
}
