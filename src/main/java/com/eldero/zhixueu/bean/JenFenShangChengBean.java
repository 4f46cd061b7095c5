/*
 * Holds the points-mall reply: the user's score as text and a list of goods records. Each
 * RecordBean is Parcelable, so one item can be handed to another screen through an Intent. Its
 * parcel constructor and writeToParcel share one fixed order of six String fields.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 积分商城（PHP home/goods/index）：我的积分 score 和商品 record
 */
public class JenFenShangChengBean {
    /**
     * Kept as a String, so callers must parse it themselves before doing any arithmetic with it.
     */
    private String score;
    private List<RecordBean> record;

    public String getScore() {
        return score;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * 商品；经 Intent 传给 CommodityDetailsActivity（getParcelableExtra）
     */
    public static class RecordBean implements Parcelable {
        private String id;
        private String goods_name;
        private String picture;
        private String price;
        private String num;
        private String content;

        /**
         * Reads in the same order writeToParcel writes: id, goods_name, picture, price, num,
         * content. A null String that was written reads back as null.
         */
        protected RecordBean(Parcel in) {
            id = in.readString();
            goods_name = in.readString();
            picture = in.readString();
            price = in.readString();
            num = in.readString();
            content = in.readString();
        }

        public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
            @Override
            public RecordBean createFromParcel(Parcel in) {
                return new RecordBean(in);
            }

            @Override
            public RecordBean[] newArray(int size) {
                return new RecordBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goods_name);
            dest.writeString(picture);
            dest.writeString(price);
            dest.writeString(num);
            dest.writeString(content);
        }

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        /**
         * num is the only field with a setter, so a screen can change it on an existing record,
         * and the new value goes with the next parcel.
         */
        public void setNum(String num) {
            this.num = num;
        }

        public String getContent() {
            return content;
        }
    }
}
