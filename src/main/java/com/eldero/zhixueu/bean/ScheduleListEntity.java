/*
 * Pairs a week number with its schedule already parsed into a JSONArray.
 */
package com.eldero.zhixueu.bean;

import org.json.JSONArray;

public class ScheduleListEntity {

    //周
    public int week;

    //课程安排
    public JSONArray schedule;
}
