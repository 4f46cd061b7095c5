/*
 * Carries a grade or class entry, with its selection and head-teacher flags, as a Parcelable so it
 * can be passed between screens. The reader and the writer must keep the same field order.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年级或班级（注册时选择）；isCheck 选中，isHead 为班主任。经 Intent 传给 SelectActivity
 */
public class GradeEntity implements Parcelable {
    public String id;
    public String name;
    public boolean isCheck;
    public boolean isHead;

    /**
     * Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
     * back as true.
     */
    protected GradeEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        isCheck = in.readByte() != 0;
        isHead = in.readByte() != 0;
    }

    public static final Creator<GradeEntity> CREATOR = new Creator<GradeEntity>() {
        @Override
        public GradeEntity createFromParcel(Parcel in) {
            return new GradeEntity(in);
        }

        @Override
        public GradeEntity[] newArray(int size) {
            return new GradeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isHead ? 1 : 0));
    }
}
