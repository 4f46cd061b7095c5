package com.eldero.zhixueu.bean;

import android.icu.text.Transliterator;

/**
 * 积分奖励里按拼音排序的学生一行；拼音由名字算出（getPinyin 为排序键）
 */
public class JiFenPerson {
    private static Transliterator toPinyin;
    private final String name;
    private final String pinyin;
    private String image;
    private String studentId;
    private String calss_id;
    private String classname;
    private String isUnread;

    public JiFenPerson(String name) {
        this.name = name;
        if (toPinyin == null) {
            toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        this.pinyin = name == null ? "" : toPinyin.transliterate(name);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getCalss_id() {
        return calss_id;
    }

    public void setCalss_id(String calss_id) {
        this.calss_id = calss_id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }
}
