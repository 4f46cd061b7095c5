/*
 * Holds cool-down, expiry and code strings for one verification code request.
 */
package com.eldero.zhixueu.bean;

public class VerificationCodeEntity {

    //冷却时间
    public String coolDown;

    //验证码有效时间
    public String expired;

    //验证码
    public String code;

}
