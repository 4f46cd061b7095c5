/*
 * Models a response made of an int status, a text field named list and a list of Record rows. Each
 * Record describes a student by id, name, school, grade and class, with a number, score, maximum
 * score and picture, all stored as strings. The only constructor takes the status, so the class
 * has no no-argument constructor.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class UnreadAssignmentBean {

    /**
     * status : 1
     * list : 减少
     * record : [{"id":"01","student_name":"张三","school_id":"1","grade_id":"1","class_id":"1","num":"01","score":"100","max_score":"100","picture":""},{"id":"02","student_name":"里斯","school_id":"1","grade_id":"1","class_id":"1","num":"02","score":"1","max_score":"100","picture":""}]
     */
    private int status;
    /**
     * In the sample response this holds a short text message, not rows; the student rows are in
     * record.
     */
    private String list;
    private List<Record> record;

    /**
     * Sets only status; list and record stay null until their setters are called.
     */
    public UnreadAssignmentBean(int status) {
        this.status = status;
    }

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
     * Non-static inner class, so a Record can only be created with an enclosing
     * UnreadAssignmentBean instance.
     */
    public class Record{
        /**
         * id : 01
         * student_name : 张三
         * school_id : 1
         * grade_id : 1
         * class_id : 1
         * num : 01
         * score : 100
         * max_score : 100
         * picture :
         */
        private String id;
        private String student_name;
        private String school_id;
        private String grade_id;
        private String class_id;
        /**
         * Kept as a string, so leading zeros such as the 01 in the sample survive.
         */
        private String num;
        /**
         * Both score and max_score are strings, as in the sample row with score 1 out of max_score
         * 100, so callers must parse them before any arithmetic.
         */
        private String score;
        private String max_score;
        private String picture;

        public void setId(String id){
            this.id = id;
        }
        public String getId(){
            return this.id;
        }
        public void setStudent_name(String student_name){
            this.student_name = student_name;
        }
        public String getStudent_name(){
            return this.student_name;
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
        public void setClass_id(String class_id){
            this.class_id = class_id;
        }
        public String getClass_id(){
            return this.class_id;
        }
        public void setNum(String num){
            this.num = num;
        }
        public String getNum(){
            return this.num;
        }
        public void setScore(String score){
            this.score = score;
        }
        public String getScore(){
            return this.score;
        }
        public void setMax_score(String max_score){
            this.max_score = max_score;
        }
        public String getMax_score(){
            return this.max_score;
        }
        public void setPicture(String picture){
            this.picture = picture;
        }
        public String getPicture(){
            return this.picture;
        }

        /**
         * Prints all nine fields in declaration order; the outer class has no toString, so
         * printing the bean shows only Object's default identity text.
         */
        @Override
        public String toString() {
            return "Record{" +
                    "id='" + id + '\'' +
                    ", student_name='" + student_name + '\'' +
                    ", school_id='" + school_id + '\'' +
                    ", grade_id='" + grade_id + '\'' +
                    ", class_id='" + class_id + '\'' +
                    ", num='" + num + '\'' +
                    ", score='" + score + '\'' +
                    ", max_score='" + max_score + '\'' +
                    ", picture='" + picture + '\'' +
                    '}';
        }
    }

}
