/*
 * Plain data holder for one entry of the list that ListViewAdapter renders: display name, pinyin,
 * user id, subject, role flag, hxName, class name, avatar and a list of ClassParentListEntity.
 * Three constructors fill different subsets of fields, and every field has a getter and setter
 * with no checks.
 */
package com.eldero.zhixueu.zimupaixu;

import com.eldero.zhixueu.bean.ClassParentListEntity;

import java.util.List;

public class Person {
    private String name;//名字
    private String pinYinName;//拼音
    private String userId;//对象的Id
    private String kumu;//科目
    private boolean teacherOrParent;//老师或者家长标识
    private String hxName;//环信的用户名
    /**
     * Stored and returned as the same list object, so changes made through any holder of it show
     * here.
     */
    private List<ClassParentListEntity> parentList;//老师带的班级和学生集合
    private String className;//班级名字
    private String image;//头像
    
    /**
     * Sets only name, leaving the other fields null or false; ListViewAdapter shows a Person whose
     * name is one letter, space or '#' as an index header.
     */
    public Person(String name) {
        this.name = name;
    }
    
    
    
    public Person(String userId, String name, String pinYinName, String image, String kumu, String hxName, String className,
                  List<ClassParentListEntity> parentList, boolean teacherOrParent) {
        this.userId = userId;
        this.name = name;
        this.pinYinName = pinYinName;
        this.image = image;
        this.kumu = kumu;
        this.hxName = hxName;
        this.className = className;
        this.parentList = parentList;
        this.teacherOrParent = teacherOrParent;
    }
    
    /**
     * Same as the full constructor except pinYinName, which stays null until setPinYinName is
     * called.
     */
    public Person(String userId, String name,String image, String kumu, String hxName, String className,
                  List<ClassParentListEntity> parentList, boolean teacherOrParent) {
        this.userId = userId;
        this.name = name;
        this.image = image;
        this.kumu = kumu;
        this.hxName = hxName;
        this.className = className;
        this.parentList = parentList;
        this.teacherOrParent = teacherOrParent;
    }
    
    
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Returns null for objects built with the name-only or the pinyin-less constructor unless set
     * later.
     */
    public String getPinYinName() {
        return pinYinName;
    }
    
    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }
    
    public String getImage() {
        return image;
    }
    
    public void setImage(String image) {
        this.image = image;
    }
    
    public String getKumu() {
        return kumu;
    }
    
    public void setKumu(String kumu) {
        this.kumu = kumu;
    }
    
    public String getHxName() {
        return hxName;
    }
    
    public void setHxName(String hxName) {
        this.hxName = hxName;
    }
    
    /**
     * teacherOrParent is a plain boolean and stays false when the name-only constructor is used.
     */
    public boolean isTeacherOrParent() {
        return teacherOrParent;
    }
    
    public void setTeacherOrParent(boolean teacherOrParent) {
        this.teacherOrParent = teacherOrParent;
    }
    
    public List<ClassParentListEntity> getParentList() {
        return parentList;
    }
    
    public void setParentList(List<ClassParentListEntity> parentList) {
        this.parentList = parentList;
    }
    
    public String getClassName() {
        return className;
    }
    
    public void setClassName(String className) {
        this.className = className;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
