package com.eldero.zhixueu.bean;

/**
 * @ClassName RegisterHeadEntity
 * @Description 班主任选择
 */
public class RegisterHeadEntity {

    /**
     * Sets isHead to 0, non-head, which is also the int default.
     */
    public RegisterHeadEntity() {
        this.isHead=0;
    }

    //班主任名称 0.非班主任 1.班主任
    public int isHead;

    //班id
    public int id;

}
