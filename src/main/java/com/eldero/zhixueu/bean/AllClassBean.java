/*
 * Holds the list of a school's classes from a server reply. Record can be written to a Parcel, so
 * class entries can travel in an Intent; its parcel reads and writes must keep the same field
 * order.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 学校的班级（PHP home/public/show_class）；com.hyphenate.easeui.bean.AllClassBean 同形，继承本类
 */
public class AllClassBean {
    /**
     * The classes; the getter returns the list itself.
     */
    private List<Record> record;

    public List<Record> getRecord() {
        return record;
    }

    /**
     * 班级；MyFragment 以 putParcelableArrayListExtra 传给 ClasspulsActivity
     */
    public static class Record implements Parcelable {
        private String id;
        private String class_name;

        /**
         * Reads fields in the order writeToParcel wrote them, id and then class_name; changing one
         * order without the other mixes up the fields.
         */
        protected Record(Parcel in) {
            id = in.readString();
            class_name = in.readString();
        }

        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel in) {
                return new Record(in);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because the record holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(class_name);
        }

        public String getId() {
            return id;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
