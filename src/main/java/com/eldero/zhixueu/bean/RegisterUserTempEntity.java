package com.eldero.zhixueu.bean;

import java.io.Serializable;

/**
 * @ClassName RegisterUserTempEntity
 * @Description 注册
 */
public class RegisterUserTempEntity implements Serializable {

    /**
     * The class is Serializable with no serialVersionUID, so changing its fields changes the
     * default stream identity.
     */
    public String schoolId;//学校id

    public String name;//姓名

    public String phone;//手机号

    public String pwd;//密码

    public String code;//验证码

}
