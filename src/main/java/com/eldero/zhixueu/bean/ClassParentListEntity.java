/*
 * Parcelable record of five text fields, so it can be passed inside a Parcel, as ClassUserEntity
 * does with its parentList.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassParentListEntity implements Parcelable {
    public String userId;
    public String avatar;
    public String huanxinId;
    public String name;
    public String phone;

    /**
     * Reads userId, huanxinId, name, avatar and then phone. This is the order writeToParcel
     * writes, which differs from the declaration order; only these two methods must agree.
     */
    protected ClassParentListEntity(Parcel in) {
        userId = in.readString();
        huanxinId = in.readString();
        name = in.readString();
        avatar = in.readString();
        phone = in.readString();
    }

    public static final Creator<ClassParentListEntity> CREATOR = new Creator<ClassParentListEntity>() {
        @Override
        public ClassParentListEntity createFromParcel(Parcel in) {
            return new ClassParentListEntity(in);
        }

        @Override
        public ClassParentListEntity[] newArray(int size) {
            return new ClassParentListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any added field must be written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(huanxinId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(phone);
    }

}
