/*
 * Holds one lesson's text fields plus a selected flag, and can be written to a Parcel. The fields
 * are read back in exactly the order writeToParcel writes them.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课文；CheckArticleEntity 内以 writeParcelable 传递，isCheck 为选中状态
 */
public class ArticleEntity implements Parcelable {
    public String id;
    public String chapter;
    public String title;
    public String bookName;
    public String bookLesson;
    /**
     * Selection state that goes through the Parcel with the other fields.
     */
    public boolean isCheck;

    protected ArticleEntity(Parcel in) {
        id = in.readString();
        chapter = in.readString();
        title = in.readString();
        bookName = in.readString();
        bookLesson = in.readString();
        // The boolean travels as a byte: any nonzero value reads back as true.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<ArticleEntity> CREATOR = new Creator<ArticleEntity>() {
        @Override
        public ArticleEntity createFromParcel(Parcel in) {
            return new ArticleEntity(in);
        }

        @Override
        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(chapter);
        dest.writeString(title);
        dest.writeString(bookName);
        dest.writeString(bookLesson);
        // Written as 1 or 0 to match the byte read in the constructor.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
