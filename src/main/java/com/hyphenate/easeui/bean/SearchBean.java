/*
 * Models a three-level response with getter/setter pairs and no other logic: the top level carries
 * a status string, a list string and a data object. The data object splits contacts into a
 * group-chat part, holding class entries, and a single-chat part, holding separate teacher and
 * parent lists. Each nested type is a non-static inner class, so creating one with new requires an
 * instance of the enclosing class, for example outer.new DataEntity().
 */
package com.hyphenate.easeui.bean;

import java.util.List;

public class SearchBean {

    /**
     * Root of the nested contact data; null until setData is called.
     */
    private DataEntity data;
    /**
     * Kept as a plain string rather than a collection, unlike the lists inside data.
     */
    private String list;
    private String status;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public String getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Inner class, so each instance is tied to the SearchBean that created it.
     */
    public class DataEntity {

        private GroupChatEntity groupChat;

        private SingleChatEntity singleChat;

        public void setGroupChat(GroupChatEntity groupChat) {
            this.groupChat = groupChat;
        }

        public void setSingleChat(SingleChatEntity singleChat) {
            this.singleChat = singleChat;
        }

        public GroupChatEntity getGroupChat() {
            return groupChat;
        }

        public SingleChatEntity getSingleChat() {
            return singleChat;
        }

        /**
         * Holds only the class list; getClassInfo returns the stored reference, so changes to it
         * are seen through this object.
         */
        public class GroupChatEntity {
            private List<ClassInfoEntity> classInfo;

            public void setClassInfo(List<ClassInfoEntity> classInfo) {
                this.classInfo = classInfo;
            }

            public List<ClassInfoEntity> getClassInfo() {
                return classInfo;
            }

            /**
             * One class entry: an id, a display name and a second name field, all strings.
             */
            public class ClassInfoEntity {
                private String id;
                private String class_name;
                private String hx_class_name;

                public void setId(String id) {
                    this.id = id;
                }

                public void setClass_name(String class_name) {
                    this.class_name = class_name;
                }

                public void setHx_class_name(String hx_class_name) {
                    this.hx_class_name = hx_class_name;
                }

                public String getId() {
                    return id;
                }

                public String getClass_name() {
                    return class_name;
                }

                public String getHx_class_name() {
                    return hx_class_name;
                }
            }
        }

        /**
         * Keeps teachers and parents in two independent lists; either may be null if never set.
         */
        public class SingleChatEntity {
            private List<TeacherInfoEntity> teacherInfo;
            private List<ParentInfoEntity> parentInfo;

            public void setTeacherInfo(List<TeacherInfoEntity> teacherInfo) {
                this.teacherInfo = teacherInfo;
            }

            public void setParentInfo(List<ParentInfoEntity> parentInfo) {
                this.parentInfo = parentInfo;
            }

            public List<TeacherInfoEntity> getTeacherInfo() {
                return teacherInfo;
            }

            public List<ParentInfoEntity> getParentInfo() {
                return parentInfo;
            }

            /**
             * One teacher entry; the hx_name field has its own getter and setter, unlike
             * ParentInfoEntity.
             */
            public class TeacherInfoEntity {
                private String hx_name;
                private String id;
                private String teacher_name;
                private String picture;

                public String getHx_name() {
                    return hx_name;
                }

                public void setHx_name(String hx_name) {
                    this.hx_name = hx_name;
                }

                /**
                 * Writes the teacher_name field, so the value passed here is what getTeacher_name
                 * later returns.
                 */
                public void setStudent_name(String teacher_name) {
                    this.teacher_name = teacher_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public String getTeacher_name() {
                    return teacher_name;
                }

                public String getId() {
                    return id;
                }

                public String getPicture() {
                    return picture;
                }
            }

            /**
             * One parent entry, identified by student_name, id and picture; it carries no hx_name
             * field.
             */
            public class ParentInfoEntity {
                private String student_name;
                private String id;
                private String picture;

                public void setStudent_name(String student_name) {
                    this.student_name = student_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public String getStudent_name() {
                    return student_name;
                }

                public String getId() {
                    return id;
                }

                public String getPicture() {
                    return picture;
                }
            }
        }
    }
}
