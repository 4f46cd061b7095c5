/*
 * Holds a status string, a text list and a nested Arr object that carries teacher and student
 * lists through getters and setters. Only list and status go through a Parcel: writeToParcel
 * writes those two in order and the Parcel constructor reads them back, so arr is null on any
 * instance rebuilt by CREATOR. Arr, Student_information and Teacher_information are non-static
 * inner classes, so each needs an enclosing instance. A Student_information or Teacher_information
 * needs an Arr, and an Arr needs a ClassDetails.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassDetails implements Parcelable {

    /**
     * Stored and parcelled as a single String; no parsing happens here.
     */
    private String list;
    private String status;
    /**
     * Not parcelled, so after a round trip through CREATOR this stays null until setArr is called.
     */
    private Arr arr;

    /**
     * This is the only declared constructor, so no default constructor exists, and because it is
     * protected only this package and subclasses can call it. It reads list and then status, the
     * order writeToParcel uses.
     */
    protected ClassDetails(Parcel in) {
        list = in.readString();
        status = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates a null-filled array of
     * the requested size.
     */
    public static final Creator<ClassDetails> CREATOR = new Creator<ClassDetails>() {
        @Override
        public ClassDetails createFromParcel(Parcel in) {
            return new ClassDetails(in);
        }

        @Override
        public ClassDetails[] newArray(int size) {
            return new ClassDetails[size];
        }
    };

    /**
     * Plain setters and getters follow; none of them checks its argument for null.
     */
    public void setList(String list) {
        this.list = list;
    }
    public String getList() {
        return list;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    /**
     * Stores the given Arr reference itself, so later changes made through that Arr are seen by
     * this object.
     */
    public void setArr(Arr arr) {
        this.arr = arr;
    }
    public Arr getArr() {
        return arr;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only list and status; any new field must be added here and read back in the
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(list);
        dest.writeString(status);
    }

    /**
     * This is an inner class, not a static one, so creating one needs an existing ClassDetails, as
     * in details.new Arr().
     */
    public class Arr {

        /**
         * Both lists default to null until set, and the getters return the stored reference rather
         * than a copy.
         */
        private List<Teacher_information> teacher_information;
        private List<Student_information> student_information;

        public void setTeacher_information(List<Teacher_information> teacher_information) {
            this.teacher_information = teacher_information;
        }
        public List<Teacher_information> getTeacher_information() {
            return teacher_information;
        }

        public void setStudent_information(List<Student_information> student_information) {
            this.student_information = student_information;
        }
        public List<Student_information> getStudent_information() {
            return student_information;
        }

        /**
         * Also an inner class of Arr, so an instance needs an Arr, written arr.new
         * Student_information(). Every field is text except isCheck.
         */
        public  class Student_information {

            /**
             * num, score and sort are all Strings, so any numeric ordering or arithmetic must
             * parse them first.
             */
            private String num;
            private String score;
            private String picture;
            private String student_name;
            private String student_id;
            private String school_id;
            private String grade_id;
            private String class_id;
            private String sort;
            /**
             * Defaults to false and is read through getIsCheck, not through an is-prefixed getter.
             */
            private boolean isCheck;
            private String class_name;

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public boolean getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }
            public String getSort() {
                return sort;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }
            public String getStudent_name() {
                return student_name;
            }

            public void setSchool_id(String school_id) {
                this.school_id = school_id;
            }
            public String getSchool_id() {
                return school_id;
            }

            public void setGrade_id(String grade_id) {
                this.grade_id = grade_id;
            }
            public String getGrade_id() {
                return grade_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }
            public String getClass_id() {
                return class_id;
            }

            public void setNum(String num) {
                this.num = num;
            }
            public String getNum() {
                return num;
            }

            public void setScore(String score) {
                this.score = score;
            }
            public String getScore() {
                return score;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
            public String getPicture() {
                return picture;
            }

            public void setStudent_id(String student_id) {
                this.student_id = student_id;
            }
            public String getStudent_id() {
                return student_id;
            }

        }

        /**
         * An inner class of Arr like Student_information, so it too needs an Arr instance to be
         * created. All fields except isCheck are Strings.
         */
        public class Teacher_information {

            /**
             * token and phone are stored as plain Strings and handed back unchanged by their
             * getters.
             */
            private String token;
            private String phone;
            private String picture;
            private String teacher_name;
            private String teacher_id;
            private String school_id;
            private String class_id;
            private String class_name;
            /**
             * Defaults to false; like the student flag, it is read through getIsCheck.
             */
            private boolean isCheck;
            private String sort;
            /**
             * This is a String, not a boolean, so callers compare its text rather than testing a
             * flag.
             */
            private String isGradeLeader;
            private String teacherObject;
            private String hx_name;

            public String getHx_name() {
                return hx_name;
            }

            public void setHx_name(String hx_name) {
                this.hx_name = hx_name;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public boolean getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }
            public String getSort() {
                return sort;
            }

            public void setTeacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
            }
            public String getTeacher_id() {
                return teacher_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }
            public String getClass_id() {
                return class_id;
            }

            public void setTeacher_name(String teacher_name) {
                this.teacher_name = teacher_name;
            }
            public String getTeacher_name() {
                return teacher_name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
            public String getPhone() {
                return phone;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
            public String getPicture() {
                return picture;
            }

            public void setSchool_id(String school_id) {
                this.school_id = school_id;
            }
            public String getSchool_id() {
                return school_id;
            }

            public void setToken(String token) {
                this.token = token;
            }
            public String getToken() {
                return token;
            }

            public void setIsGradeLeader(String isGradeLeader) {
                this.isGradeLeader = isGradeLeader;
            }
            public String getIsGradeLeader() {
                return isGradeLeader;
            }

            public void setTeacherObject(String teacherObject) {
                this.teacherObject = teacherObject;
            }
            public String getTeacherObject() {
                return teacherObject;
            }

        }
    }
}
