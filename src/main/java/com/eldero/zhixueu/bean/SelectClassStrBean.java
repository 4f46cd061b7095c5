/*
 * Carries a chosen grade id, class name and class id as a Parcelable, along with a Set of strings.
 * Only the three strings cross a Parcel. writeToParcel writes them in the order NianJiId,
 * ClassName, ClassId, and the Parcel constructor reads them back in that same order, so both must
 * change together. hasSet is not written, so after unparcelling it is null.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public class SelectClassStrBean implements Parcelable{

    private String NianJiId;
    private String ClassName;
    private String ClassId;
    private Set<String> hasSet;

    public Set<String> getHasSet() {
        return hasSet;
    }

    public void setHasSet(Set<String> hasSet) {
        this.hasSet = hasSet;
    }

    public SelectClassStrBean() {
    }

    protected SelectClassStrBean(Parcel in) {
        NianJiId = in.readString();
        ClassName = in.readString();
        ClassId = in.readString();
    }

    /**
     * The static field Android uses to rebuild instances; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<SelectClassStrBean> CREATOR = new Creator<SelectClassStrBean>() {
        @Override
        public SelectClassStrBean createFromParcel(Parcel in) {
            return new SelectClassStrBean(in);
        }

        @Override
        public SelectClassStrBean[] newArray(int size) {
            return new SelectClassStrBean[size];
        }
    };

    public String getNianJiId() {
        return NianJiId;
    }

    public void setNianJiId(String nianJiId) {
        NianJiId = nianJiId;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(NianJiId);
        dest.writeString(ClassName);
        dest.writeString(ClassId);
    }
}
