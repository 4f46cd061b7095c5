/*
 * Prize-order reply: a numeric status and a list of order records. Each RecordBean is Parcelable
 * with eight String fields, so one order can be sent through an Intent. The parcel constructor and
 * writeToParcel must list those fields in the same order. Otherwise values shift into neighbouring
 * fields with no error, for example create_time showing up as to_name.
 */
package com.eldero.zhixueu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 奖品订单（PHP home/goods/order 未发放、home/goods/finish 已发放），to_name 为兑换人
 */
public class PrizeWeiBean {
    /**
     * Numeric, unlike every field inside a record, which is held as a String.
     */
    private int status;
    private List<RecordBean> record;

    public int getStatus() {
        return status;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * 订单；经 Intent 传给 SangPinXiangQingActivity（getParcelableExtra）
     */
    public static class RecordBean implements Parcelable {
        private String id;
        private String goods_name;
        private String create_time;
        private String to_name;
        private String num;
        private String picture;
        private String price;
        private String content;

        /**
         * Read order is id, goods_name, create_time, to_name, num, picture, price, content,
         * matching writeToParcel line for line. A null String that was written reads back as null.
         */
        protected RecordBean(Parcel in) {
            id = in.readString();
            goods_name = in.readString();
            create_time = in.readString();
            to_name = in.readString();
            num = in.readString();
            picture = in.readString();
            price = in.readString();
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

        /**
         * Any new field must be added here and in the parcel constructor at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goods_name);
            dest.writeString(create_time);
            dest.writeString(to_name);
            dest.writeString(num);
            dest.writeString(picture);
            dest.writeString(price);
            dest.writeString(content);
        }

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTo_name() {
            return to_name;
        }

        public String getNum() {
            return num;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }
    }
}
