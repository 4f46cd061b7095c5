package com.hyphenate.easeui.bean;

public class SensitiveWordBean {

    /**
     * Defaults to false, so a value that is never set reads as "no sensitive word".
     */
    public boolean isHaveSensitiveWord;
}
