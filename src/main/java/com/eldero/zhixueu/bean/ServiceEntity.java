package com.eldero.zhixueu.bean;

/**
 * @ClassName ServiceEntity
 * @Description 客服
 */
public class ServiceEntity {

    //客服电话
    public String telephone;

}
