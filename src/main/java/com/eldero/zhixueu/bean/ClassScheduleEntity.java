/*
 * Serializable pairing of a date string with that date's ScheduleEntity list.
 */
package com.eldero.zhixueu.bean;

import java.io.Serializable;
import java.util.List;

public class ClassScheduleEntity implements Serializable{

    public String date;
    public List<ScheduleEntity> list;
}
