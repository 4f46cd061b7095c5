/*
 * Holds one class's timetable for a week number, with the schedule stored as a JSON string.
 * getScheduleToArray parses that string into a new JSONArray on each call.
 */
package com.eldero.zhixueu.bean;

import java.io.Serializable;

import org.json.JSONArray;

public class ScheduleEntity implements Serializable {
    //id
    public String id;

    //班级id
    public String agencyClassId;

    //第几周
    public int week;

    //课程安排 上午/下午/晚上
    //例如：[[1,1,1,1,1,1,1],[1,1,1,1,1,1,1],[1,1,1,1,1,1,1]]
    public String schedule;

    /**
     * json 转 JSONArray
     * @return JSONArray
     */
    public JSONArray getScheduleToArray(){
        // Starts as null, so a null or malformed schedule string gives null instead of throwing;
        // the exception is only printed.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

}
