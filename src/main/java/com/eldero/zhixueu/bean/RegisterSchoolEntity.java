/*
 * Holds one institution's id and name as two public strings.
 */
package com.eldero.zhixueu.bean;

public class RegisterSchoolEntity {

    //机构id
    public String id;

    //机构名称
    public String name;
}
