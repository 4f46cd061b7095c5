/*
 * Carries the single login token string in one public field.
 */
package com.eldero.zhixueu.bean;

public class LoginEntity {

    //登录令牌
    public String token;

}
