package com.eldero.zhixueu.bean;

import java.util.List;

public class UserInfoEntity  {

    //用户id
    public String userId;

    //用户名称
    public String username;

    //手机号码
    public String phone;

    //环信id
    public String huanxinId;

    //头像
    public String picture;

    //地址
    public String address;

    //1老 3学生
    public String role;

    //名称
    public String name;

    //班级
    public List<ClassEntity> classList;
}
