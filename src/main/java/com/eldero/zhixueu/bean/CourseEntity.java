/*
 * Carries one course as a Parcelable so it can travel in an Intent extra.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级的一门课程（"course" 经 Intent 传递）；isExist 为 1 表示我任教
 */
public class CourseEntity implements Parcelable {
    public String id;
    public String courseName;
    public int isExist;

    /**
     * Reads id, courseName and isExist in exactly the order writeToParcel writes them; reordering
     * either side would put each value into the wrong field.
     */
    protected CourseEntity(Parcel in) {
        id = in.readString();
        courseName = in.readString();
        isExist = in.readInt();
    }

    public static final Creator<CourseEntity> CREATOR = new Creator<CourseEntity>() {
        @Override
        public CourseEntity createFromParcel(Parcel in) {
            return new CourseEntity(in);
        }

        @Override
        public CourseEntity[] newArray(int size) {
            return new CourseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(courseName);
        dest.writeInt(isExist);
    }
}
