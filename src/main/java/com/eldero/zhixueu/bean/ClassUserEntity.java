/*
 * Parcelable user record with a nested parentList of ClassParentListEntity. The Parcel constructor
 * and writeToParcel move ten values in the same fixed order. img and disturbStatus are not among
 * them, so on an instance rebuilt through CREATOR they keep their defaults, null and 0.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassUserEntity implements Parcelable {
    public String studentId;
    public String userId;
    public String img;
    public String name;
    public int role;
    public String sex;
    public String huanxinId;
    public String className;
    public int disturbStatus;
    public List<ClassParentListEntity> parentList;
    public String avatar;
    /**
     * Defaults to false and travels through the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isCheck = false;


    protected ClassUserEntity(Parcel in) {
        studentId = in.readString();
        userId = in.readString();
        avatar = in.readString();
        name = in.readString();
        role = in.readInt();
        sex = in.readString();
        huanxinId = in.readString();
        className = in.readString();
        isCheck = in.readByte() != 0;
        // Needs ClassParentListEntity.CREATOR to rebuild each element; a null list written by
        // writeTypedList reads back as null.
        parentList = in.createTypedArrayList(ClassParentListEntity.CREATOR);
    }

    public static final Creator<ClassUserEntity> CREATOR = new Creator<ClassUserEntity>() {
        @Override
        public ClassUserEntity createFromParcel(Parcel in) {
            return new ClassUserEntity(in);
        }

        @Override
        public ClassUserEntity[] newArray(int size) {
            return new ClassUserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(userId);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeInt(role);
        dest.writeString(sex);
        dest.writeString(huanxinId);
        dest.writeString(className);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeTypedList(parentList);
    }
}
