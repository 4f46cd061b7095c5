/*
 * Carries a reading-level entry, with its id, name, image and a selection flag, as a Parcelable so
 * a list of levels can be passed between screens.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读书目等级（"bookList" 经 Intent 传递）；isCheck 为弹窗中的选中状态
 */
public class ReadLevelEntity implements Parcelable {
    public String id;
    public String name;
    public String img;
    public boolean isCheck;

    /**
     * The field order must mirror writeToParcel. isCheck travels as a single byte, and any nonzero
     * value means true.
     */
    protected ReadLevelEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        img = in.readString();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<ReadLevelEntity> CREATOR = new Creator<ReadLevelEntity>() {
        @Override
        public ReadLevelEntity createFromParcel(Parcel in) {
            return new ReadLevelEntity(in);
        }

        @Override
        public ReadLevelEntity[] newArray(int size) {
            return new ReadLevelEntity[size];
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
        dest.writeString(img);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
