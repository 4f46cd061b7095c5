/*
 * Static image-loading shortcuts that pass the application context to LoadImage, for callers that
 * have no Context at hand.
 */
package com.eldero.zhixueu.utils;

import android.widget.ImageView;

import com.eldero.zhixueu.MyApplication;

/**
 * 与 LoadImage 同一角色，转给它
 */
public class GlideUtil {

    public static void loadImage(String url, ImageView imageView) {
        LoadImage.loadPicture(MyApplication.getContext(), url, imageView);
    }

    public static void loadCircleImage(String url, ImageView imageView) {
        LoadImage.loadTheCirclePicture(MyApplication.getContext(), url, imageView);
    }
}
