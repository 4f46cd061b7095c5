/*
 * Reply listing the goods the user redeemed: status, message and records whose fields are all
 * Strings. Unlike PrizeWeiBean's record, this record has no id and is not Parcelable, so an item
 * cannot be put into an Intent without converting it first.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * 我兑换的商品（PHP home/goods/look）
 */
public class YiFaFangDingDan {
    private int status;
    private String list;
    private List<RecordBean> record;

    public int getStatus() {
        return status;
    }

    public String getList() {
        return list;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String goods_name;
        private String create_time;
        private String num;
        private String picture;
        private String price;
        private String content;

        public String getGoods_name() {
            return goods_name;
        }

        public String getCreate_time() {
            return create_time;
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
