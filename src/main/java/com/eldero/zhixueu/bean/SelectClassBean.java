/*
 * Models a class selection response with an int status, a text field named list and a list of
 * Record rows. Each Record holds a class id, name, code, school id and grade id as strings. Each
 * Record also has an isChecked flag that is absent from the sample response, so it starts false
 * unless setChecked is called.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * Describe:作业选择班级bean类
 */
public class SelectClassBean {


    /**
     * status : 1
     * list : 共找到3条数据
     * record : [{"id":"1","class_name":"一班","class_code":"class_1","school_id":"1","grade_id":"1"},{"id":"2","class_name":"二班","class_code":"class_2","school_id":"1","grade_id":"1"},{"id":"3","class_name":"三班","class_code":"class_3","school_id":"1","grade_id":"1"}]
     */
    private int status;
    /**
     * In the sample response this is a short text message giving how many were found; the class
     * rows themselves are in record.
     */
    private String list;
    private List<Record> record;

    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return this.status;
    }
    public void setList(String list){
        this.list = list;
    }
    public String getList(){
        return this.list;
    }
    public void setRecord(List<Record> record){
        this.record = record;
    }
    public List<Record> getRecord(){
        return this.record;
    }

    /**
     * Prints record through List.toString, which calls each Record's toString, so rows appear
     * inline; a null record prints as null.
     */
    @Override
    public String toString() {
        return "SelectClassBean{" +
                "status=" + status +
                ", list='" + list + '\'' +
                ", record=" + record +
                '}';
    }

    /**
     * Non-static inner class, so every Record instance needs an enclosing SelectClassBean to be
     * created.
     */
    public class Record{
        /**
         * id : 1
         * class_name : 一班
         * class_code : class_1
         * school_id : 1
         * grade_id : 1
         */
        private String id;
        private String class_name;
        private String class_code;
        private String school_id;
        private String grade_id;
        /**
         * Selection state for the list UI; it defaults to false and is left out of toString.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setId(String id){
            this.id = id;
        }
        public String getId(){
            return this.id;
        }
        public void setClass_name(String class_name){
            this.class_name = class_name;
        }
        public String getClass_name(){
            return this.class_name;
        }
        public void setClass_code(String class_code){
            this.class_code = class_code;
        }
        public String getClass_code(){
            return this.class_code;
        }
        public void setSchool_id(String school_id){
            this.school_id = school_id;
        }
        public String getSchool_id(){
            return this.school_id;
        }
        public void setGrade_id(String grade_id){
            this.grade_id = grade_id;
        }
        public String getGrade_id(){
            return this.grade_id;
        }

        /**
         * Omits isChecked, so two rows that differ only in selection print the same text.
         */
        @Override
        public String toString() {
            return "Record{" +
                    "id='" + id + '\'' +
                    ", class_name='" + class_name + '\'' +
                    ", class_code='" + class_code + '\'' +
                    ", school_id='" + school_id + '\'' +
                    ", grade_id='" + grade_id + '\'' +
                    '}';
        }
    }
}
