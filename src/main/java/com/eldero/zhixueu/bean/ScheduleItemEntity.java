package com.eldero.zhixueu.bean;

/**
 * @ClassName ScheduleItemEntity
 * @Description 课程表
 */
public class ScheduleItemEntity  {
    /**
     * enable starts false, the same as the boolean default, meaning the cell has no data.
     */
    public ScheduleItemEntity() {
        this.enable=false;
    }

    //是否有数据
    public boolean enable;

    //课程名称
    public String name;
}
