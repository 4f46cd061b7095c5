/*
 * Class student list reply: a message string and a list of student records. Every record field is
 * a String, including isUnread, so callers compare text rather than a boolean or a number. Records
 * are plain data, not Parcelable, so they cannot go into an Intent as they are.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * 班级学生列表（PHP home/level/show_student）
 */
public class StudentLieBiao {
    private String list;
    private List<RecordBean> record;

    public String getList() {
        return list;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String id;
        private String student_name;
        private String picture;
        private String class_id;
        private String isUnread;

        public String getId() {
            return id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getPicture() {
            return picture;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getIsUnread() {
            return isUnread;
        }
    }
}
