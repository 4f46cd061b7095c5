/*
 * Holds the settings that ImagePagerActivity reads in onCreate; the fields are package-private so
 * that class reads them directly. Builder fills a single instance and build returns that same
 * object, so a setter called after build still changes it. Unset values stay at Java defaults:
 * null list, position 0, every flag false, placeholder 0.
 */
package com.EvveTro.pictureviewer;

import java.util.List;

/**
 * ImagePagerActivity 的参数：图片地址（网络或本地）、起始位置、是否显示 "n/m"、长按菜单内容。
 */
public class PictureConfig {
    /**
     * Read by ImagePagerActivity for the page count and for each page's address, so it must be set
     * before launch.
     */
    List<String> listData;
    /**
     * The start page, also used for the first "n/m" label.
     */
    int position;
    boolean isShowNumber;
    boolean needDownload;
    int placeHolder;
    CallbackClickEvent callbackClickEvent;
    boolean isCharIn;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(List<String> listData) {
            config.listData = listData;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        /** 长按可保存图片 */
        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public Builder setCallbackClickEvent(CallbackClickEvent callbackClickEvent) {
            config.callbackClickEvent = callbackClickEvent;
            return this;
        }

        /** 来自聊天：长按菜单加上收藏、转发 */
        public Builder isCharIn(boolean isCharIn) {
            config.isCharIn = isCharIn;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
