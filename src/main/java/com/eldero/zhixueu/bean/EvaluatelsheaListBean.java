/*
 * Models a response about teacher evaluations. It holds a string status, a string list and an Arr
 * that groups student info with evaluation entries. Each EvaList entry has a teacher, content, a
 * time, a picture, an isComment string and a list of Comment replies. Each Comment carries its own
 * eva_id and a parent_object string. Every nested type is a non-static inner class, so each Arr,
 * StudentInfo, EvaList or Comment instance is bound to an instance of the class around it. Fields
 * are plain strings or lists behind getters and setters with no checks, so nulls pass through
 * unchanged.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * Describe:老师已评价的学生列表实体
 */
public class EvaluatelsheaListBean {

    /**
     * Declared as a String, not a collection; the structured rows live under arr.
     */
    private String list;
    private String status;
    /**
     * A single object rather than a list; it groups the student info and the evaluation entries.
     */
    private Arr arr;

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

    public void setArr(Arr arr) {
        this.arr = arr;
    }
    public Arr getArr() {
        return arr;
    }

    /**
     * Inner class, so building one needs an existing outer bean, as in bean.new Arr().
     */
    public class Arr {

        /**
         * Written as the fully qualified java.util.List, which is the same type as the imported
         * List used for evaluations.
         */
        private java.util.List<StudentInfo> studentInfo;
        private List<EvaList> evaList;

        public void setStudentInfo(List<StudentInfo> studentInfo) {
            this.studentInfo = studentInfo;
        }

        public List<StudentInfo> getStudentInfo() {
            return studentInfo;
        }

        public void setEvaList(java.util.List<EvaList> evaList) {
            this.evaList = evaList;
        }

        public java.util.List<EvaList> getEvaList() {
            return evaList;
        }

        /**
         * Nested two levels deep, so a StudentInfo instance is tied to an Arr, which is tied to
         * the outer bean.
         */
        public class StudentInfo {

            private String student_name;
            private String picture;
            private String class_name;

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }
            public String getClass_name() {
                return class_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }
            public String getStudent_name() {
                return student_name;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
            public String getPicture() {
                return picture;
            }

        }

        public class EvaList {

            private String id;
            private String teacher_id;
            private String content;
            private String create_time;
            private String teacher_name;
            private String picture;
            /**
             * Kept as a raw string rather than a boolean; nothing here gives its values meaning,
             * so callers compare the text themselves.
             */
            private String isComment;
            /**
             * Replies to this entry; it stays null until setComment runs, so callers must check
             * before iterating.
             */
            private List<Comment> comment;

            public void setId(String id) {
                this.id = id;
            }
            public String getId() {
                return id;
            }

            public void setTeacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
            }
            public String getTeacher_id() {
                return teacher_id;
            }

            public void setContent(String content) {
                this.content = content;
            }
            public String getContent() {
                return content;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
            public String getCreate_time() {
                return create_time;
            }

            public void setTeacher_name(String teacher_name) {
                this.teacher_name = teacher_name;
            }
            public String getTeacher_name() {
                return teacher_name;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
            public String getPicture() {
                return picture;
            }

            public void setIsComment(String isComment) {
                this.isComment = isComment;
            }
            public String getIsComment() {
                return isComment;
            }

            public void setComment(java.util.List<Comment> comment) {
                this.comment = comment;
            }
            public java.util.List<Comment> getComment() {
                return comment;
            }

            /**
             * Third level of inner class, bound to an EvaList instance.
             */
            public class Comment {

                private String id;
                /**
                 * Held as its own string; no code here ties it to the id of the EvaList that
                 * contains this Comment.
                 */
                private String eva_id;
                private String content;
                private String create_time;
                private String picture;
                /**
                 * Stored as plain text with no structure or validation applied.
                 */
                private String parent_object;

                public void setId(String id) {
                    this.id = id;
                }
                public String getId() {
                    return id;
                }

                public void setEva_id(String eva_id) {
                    this.eva_id = eva_id;
                }
                public String getEva_id() {
                    return eva_id;
                }

                public void setContent(String content) {
                    this.content = content;
                }
                public String getContent() {
                    return content;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }
                public String getCreate_time() {
                    return create_time;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }
                public String getPicture() {
                    return picture;
                }

                public void setParent_object(String parent_object) {
                    this.parent_object = parent_object;
                }
                public String getParent_object() {
                    return parent_object;
                }

            }

        }

    }

}
