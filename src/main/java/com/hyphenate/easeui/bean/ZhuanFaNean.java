/*
 * Holds the same kind of contact tree as a search response, but every level implements Parcelable
 * so the whole tree can be written into an Android Parcel and rebuilt from it. The top object
 * writes its data object, then the list and status strings; the data object writes its group-chat
 * and single-chat parts, and those write typed lists of class, student and teacher entries. Each
 * level reads its fields back in exactly the order it wrote them, so any added field must be
 * inserted at the same position in both the Parcel constructor and writeToParcel.
 */
package com.hyphenate.easeui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor takes a Parcel and is protected, so other code obtains instances
 * through CREATOR.
 */
public class ZhuanFaNean implements Parcelable{

    /**
     * Written and read as a nested Parcelable; a null value survives the round trip as null.
     */
    private DataEntity data;
    private String list;
    private String status;

    /**
     * Read order must match writeToParcel: data, then list, then status, or the fields receive
     * each other's bytes.
     */
    protected ZhuanFaNean(Parcel in) {
        // Passing DataEntity's class loader lets Parcel load the class whose name writeParcelable
        // recorded.
        data = in.readParcelable(DataEntity.class.getClassLoader());
        list = in.readString();
        status = in.readString();
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild this type from a
     * Parcel.
     */
    public static final Creator<ZhuanFaNean> CREATOR = new Creator<ZhuanFaNean>() {
        @Override
        public ZhuanFaNean createFromParcel(Parcel in) {
            return new ZhuanFaNean(in);
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
        public ZhuanFaNean[] newArray(int size) {
            return new ZhuanFaNean[size];
        }
    };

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
     * Zero means the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every call writes the same three values in the same order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the content, so the reader can choose the
        // right CREATOR.
        dest.writeParcelable(data, flags);
        dest.writeString(list);
        dest.writeString(status);
    }

    /**
     * Static nested, so it can be created and parceled without a ZhuanFaNean instance.
     */
    public static class DataEntity implements Parcelable{

        private GroupChatEntity groupChat;
        private SingleChatEntity singleChat;

        /**
         * Reads groupChat before singleChat, mirroring writeToParcel.
         */
        protected DataEntity(Parcel in) {
            groupChat = in.readParcelable(GroupChatEntity.class.getClassLoader());
            singleChat = in.readParcelable(SingleChatEntity.class.getClassLoader());
        }

        /**
         * Required by Parcel to rebuild DataEntity, including when the parent calls
         * readParcelable.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Either part may be null; writeParcelable stores the null and readParcelable returns null
         * for it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(groupChat, flags);
            dest.writeParcelable(singleChat, flags);
        }

        /**
         * Parcels only its class list, as a typed list.
         */
        public static class GroupChatEntity implements Parcelable{

            private List<ClassInfoEntity> classInfo;

            protected GroupChatEntity(Parcel in) {
                // createTypedArrayList reads the count written by writeTypedList and rebuilds each
                // element through ClassInfoEntity.CREATOR; for two classes it reads a count of 2,
                // then two entries of id, class_name and hx_class_name. A null list was written as
                // -1 and comes back as null.
                classInfo = in.createTypedArrayList(ClassInfoEntity.CREATOR);
            }

            public static final Creator<GroupChatEntity> CREATOR = new Creator<GroupChatEntity>() {
                @Override
                public GroupChatEntity createFromParcel(Parcel in) {
                    return new GroupChatEntity(in);
                }

                @Override
                public GroupChatEntity[] newArray(int size) {
                    return new GroupChatEntity[size];
                }
            };

            public void setClassInfo(List<ClassInfoEntity> classInfo) {
                this.classInfo = classInfo;
            }

            public List<ClassInfoEntity> getClassInfo() {
                return classInfo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the element count followed by each element, or -1 when the list is null.
                dest.writeTypedList(classInfo);
            }

            /**
             * One class entry plus a selection flag used by callers.
             */
            public static class ClassInfoEntity implements Parcelable{

                private String class_name;
                private String hx_class_name;
                private String id;
                /**
                 * Not written to the Parcel, so after a round trip it is false regardless of the
                 * value before.
                 */
                private boolean checked;

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                /**
                 * Reads id first, then class_name and hx_class_name, the same order writeToParcel
                 * uses even though the fields are declared in another order.
                 */
                protected ClassInfoEntity(Parcel in) {
                    id = in.readString();

                    class_name = in.readString();
                    hx_class_name = in.readString();
                }

                public static final Creator<ClassInfoEntity> CREATOR = new Creator<ClassInfoEntity>() {
                    @Override
                    public ClassInfoEntity createFromParcel(Parcel in) {
                        return new ClassInfoEntity(in);
                    }

                    @Override
                    public ClassInfoEntity[] newArray(int size) {
                        return new ClassInfoEntity[size];
                    }
                };

                public void setClass_name(String class_name) {
                    this.class_name = class_name;
                }

                public void setHx_class_name(String hx_class_name) {
                    this.hx_class_name = hx_class_name;
                }

                public void setId(String id) {
                    this.id = id;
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

                @Override
                public int describeContents() {
                    return 0;
                }


                /**
                 * Order id, class_name, hx_class_name must stay in step with the Parcel
                 * constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(class_name);
                    dest.writeString(hx_class_name);
                }
            }
        }

        /**
         * Parcels a student list and a teacher list one after the other.
         */
        public static class SingleChatEntity implements Parcelable{

            private List<StudentInfoEntity> studentInfo;
            private List<TeacherInfoEntity> teacherInfo;

            /**
             * studentInfo is read before teacherInfo because writeToParcel writes them in that
             * order; swapping either side would feed student data to the teacher CREATOR.
             */
            protected SingleChatEntity(Parcel in) {
                studentInfo = in.createTypedArrayList(StudentInfoEntity.CREATOR);
                teacherInfo = in.createTypedArrayList(TeacherInfoEntity.CREATOR);
            }

            public static final Creator<SingleChatEntity> CREATOR = new Creator<SingleChatEntity>() {
                @Override
                public SingleChatEntity createFromParcel(Parcel in) {
                    return new SingleChatEntity(in);
                }

                @Override
                public SingleChatEntity[] newArray(int size) {
                    return new SingleChatEntity[size];
                }
            };

            public void setStudentInfo(List<StudentInfoEntity> studentInfo) {
                this.studentInfo = studentInfo;
            }

            public void setTeacherInfo(List<TeacherInfoEntity> teacherInfo) {
                this.teacherInfo = teacherInfo;
            }

            public List<StudentInfoEntity> getStudentInfo() {
                return studentInfo;
            }

            public List<TeacherInfoEntity> getTeacherInfo() {
                return teacherInfo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Each list is written as a count and its elements, or -1 if null, so an empty list
             * and a null list stay distinguishable.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeTypedList(studentInfo);
                dest.writeTypedList(teacherInfo);
            }

            /**
             * One student entry of four strings, all parceled.
             */
            public static class StudentInfoEntity implements Parcelable{

                private String student_name;
                private String id;
                private String class_name;
                private String picture;

                /**
                 * Read order student_name, id, class_name, picture matches writeToParcel.
                 */
                protected StudentInfoEntity(Parcel in) {
                    student_name = in.readString();
                    id = in.readString();
                    class_name = in.readString();
                    picture = in.readString();
                }

                public static final Creator<StudentInfoEntity> CREATOR = new Creator<StudentInfoEntity>() {
                    @Override
                    public StudentInfoEntity createFromParcel(Parcel in) {
                        return new StudentInfoEntity(in);
                    }

                    @Override
                    public StudentInfoEntity[] newArray(int size) {
                        return new StudentInfoEntity[size];
                    }
                };

                public void setStudent_name(String student_name) {
                    this.student_name = student_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setClass_name(String class_name) {
                    this.class_name = class_name;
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

                public String getClass_name() {
                    return class_name;
                }

                public String getPicture() {
                    return picture;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the four strings in the order the Parcel constructor expects.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(student_name);
                    dest.writeString(id);
                    dest.writeString(class_name);
                    dest.writeString(picture);
                }
            }

            /**
             * One teacher entry with a selection flag, like ClassInfoEntity.
             */
            public static class TeacherInfoEntity implements Parcelable{

                private String hx_name;
                private String teacher_name;
                private String id;
                private String picture;
                /**
                 * Left out of the Parcel, so a rebuilt entry always starts unchecked.
                 */
                private boolean checked;

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                /**
                 * Reads hx_name, teacher_name, id and picture in the order writeToParcel writes
                 * them.
                 */
                protected TeacherInfoEntity(Parcel in) {
                    hx_name = in.readString();
                    teacher_name = in.readString();
                    id = in.readString();
                    picture = in.readString();
                }

                public static final Creator<TeacherInfoEntity> CREATOR = new Creator<TeacherInfoEntity>() {
                    @Override
                    public TeacherInfoEntity createFromParcel(Parcel in) {
                        return new TeacherInfoEntity(in);
                    }

                    @Override
                    public TeacherInfoEntity[] newArray(int size) {
                        return new TeacherInfoEntity[size];
                    }
                };

                public void setHx_name(String hx_name) {
                    this.hx_name = hx_name;
                }

                public void setTeacher_name(String teacher_name) {
                    this.teacher_name = teacher_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public String getHx_name() {
                    return hx_name;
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

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes four strings only; changing this order requires the same change in the
                 * Parcel constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(hx_name);
                    dest.writeString(teacher_name);
                    dest.writeString(id);
                    dest.writeString(picture);
                }
            }
        }
    }
}
