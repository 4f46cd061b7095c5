/*
 * Holds one user's id, name and avatar as three public strings.
 */
package com.eldero.zhixueu.bean;

public class StatisticsUserInfoEntity {

    //用户id
    public String userId;

    //用户名称
    public String username;

    //头像
    public String avatar;
}
