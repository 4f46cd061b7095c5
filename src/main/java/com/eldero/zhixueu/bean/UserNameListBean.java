/*
 * Models a user search response as a Parcelable with a status, a text field named list, an
 * allBlackNum count string and a list of Arr users. Each Arr holds a sort key, user id, name,
 * picture, an isblack flag, a user type, hx_name and a student id, all as strings. Each level
 * writes its fields to a Parcel in a fixed order and reads them back in that same order. The outer
 * level nests the Arr list through the typed-list helpers, so the bean and its rows travel
 * together.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Describe:搜索用户列表bean
 */
public class UserNameListBean implements Parcelable {

    /**
     * status : 1
     * list : 共找到1条数据
     * arr : [{"user_id":"105","user_name":"系统消息","picture":"","isblack":"2","user_type":"3","hx_name":"User_1525751003915"}]
     * allBlackNum : 0
     */
    private String status;
    private String list;
    private List<Arr> arr;
    /**
     * A count kept as a string, 0 in the sample; it is parcelled third, before arr.
     */
    private String allBlackNum;

    /**
     * The only constructor takes a Parcel. It reads status, list, allBlackNum and then arr, the
     * exact order writeToParcel uses; reading out of order would shift every later value.
     */
    protected UserNameListBean(Parcel in) {
        status = in.readString();
        list = in.readString();
        allBlackNum = in.readString();
        // createTypedArrayList rebuilds each row with Arr.CREATOR into an ArrayList, and gives
        // null when a null list was written.
        arr = in.createTypedArrayList(Arr.CREATOR);
    }

    public static final Creator<UserNameListBean> CREATOR = new Creator<UserNameListBean>() {
        @Override
        public UserNameListBean createFromParcel(Parcel in) {
            return new UserNameListBean(in);
        }

        @Override
        public UserNameListBean[] newArray(int size) {
            return new UserNameListBean[size];
        }
    };

    public String getAllBlackNum() {
        return allBlackNum;
    }

    public void setAllBlackNum(String allBlackNum) {
        this.allBlackNum = allBlackNum;
    }

    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setList(String list){
        this.list = list;
    }
    public String getList(){
        return this.list;
    }
    public void setArr(List<Arr> arr){
        this.arr = arr;
    }
    public List<Arr> getArr(){
        return this.arr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(list);
        dest.writeString(allBlackNum);
        // writeTypedList writes the size and then each row through Arr.writeToParcel; a null arr
        // is recorded and read back as null.
        dest.writeTypedList(arr);
    }

    /**
     * Static nested class, so rows can exist without an outer bean instance; its only constructor
     * also takes a Parcel.
     */
    public static class Arr  implements Parcelable {
        /**
         * user_id : 105
         * user_name : 系统消息
         * picture :
         * isblack : 2
         * user_type : 3
         * hx_name : User_1525751003915
         */
        private String sort;
        private String user_id;
        private String user_name;
        private String picture;
        /**
         * Block flag kept as a raw string, 2 in the sample; no value check is made.
         */
        private String isblack;
        private String user_type;
        private String hx_name;
        //孩子id
        private String student_id;

        /**
         * Reads the eight fields in declaration order, starting with sort, matching writeToParcel
         * below; a new field must be added at the same position in both.
         */
        protected Arr(Parcel in) {
            sort = in.readString();
            user_id = in.readString();
            user_name = in.readString();
            picture = in.readString();
            isblack = in.readString();
            user_type = in.readString();
            hx_name = in.readString();
            student_id = in.readString();
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getHx_name() {
            return hx_name;
        }

        public void setHx_name(String hx_name) {
            this.hx_name = hx_name;
        }

        public void setSort(String sort){
            this.sort = sort;
        }
        public String getSort(){
            return this.sort;
        }
        public void setUser_id(String user_id){
            this.user_id = user_id;
        }
        public String getUser_id(){
            return this.user_id;
        }
        public void setUser_name(String user_name){
            this.user_name = user_name;
        }
        public String getUser_name(){
            return this.user_name;
        }
        public void setPicture(String picture){
            this.picture = picture;
        }
        public String getPicture(){
            return this.picture;
        }
        public void setIsblack(String isblack){
            this.isblack = isblack;
        }
        public String getIsblack(){
            return this.isblack;
        }
        public void setUser_type(String user_type){
            this.user_type = user_type;
        }
        public String getUser_type(){
            return this.user_type;
        }

        /**
         * The outer constructor's createTypedArrayList calls this once for each row.
         */
        public static final Creator<Arr> CREATOR = new Creator<Arr>() {
            @Override
            public Arr createFromParcel(Parcel in) {
                return new Arr(in);
            }

            @Override
            public Arr[] newArray(int size) {
                return new Arr[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sort);
            dest.writeString(user_id);
            dest.writeString(user_name);
            dest.writeString(picture);
            dest.writeString(isblack);
            dest.writeString(user_type);
            dest.writeString(hx_name);
            dest.writeString(student_id);
        }
    }
}
