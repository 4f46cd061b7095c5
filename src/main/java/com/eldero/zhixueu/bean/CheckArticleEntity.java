/*
 * Bundles an ArticleEntity with five text fields so the whole bundle can be passed through an
 * Android Parcel as a Parcelable. The Parcel constructor and writeToParcel must handle the fields
 * in the same order, because a parcel stores values by position and has no field names.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckArticleEntity implements Parcelable {
    public ArticleEntity articleEntity;
    public String bookCover;
    public String bookName;
    public String bookGrade;
    public String dialogBackId;
    public String bookId;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. ArticleEntity's class loader
     * is used to rebuild the nested object, which comes back null if null was written.
     */
    public CheckArticleEntity(Parcel in) {
        articleEntity = in.readParcelable(ArticleEntity.class.getClassLoader());
        bookCover = in.readString();
        bookName = in.readString();
        bookGrade = in.readString();
        dialogBackId = in.readString();
        bookId = in.readString();
    }

    public static final Creator<CheckArticleEntity> CREATOR = new Creator<CheckArticleEntity>() {
        @Override
        public CheckArticleEntity createFromParcel(Parcel in) {
            return new CheckArticleEntity(in);
        }

        @Override
        public CheckArticleEntity[] newArray(int size) {
            return new CheckArticleEntity[size];
        }
    };

    public CheckArticleEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(articleEntity, flags);
        dest.writeString(bookCover);
        dest.writeString(bookName);
        dest.writeString(bookGrade);
        dest.writeString(dialogBackId);
        dest.writeString(bookId);

    }
}
