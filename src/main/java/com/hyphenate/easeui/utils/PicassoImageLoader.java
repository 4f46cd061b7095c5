/*
 * Image loader for the image picker that loads through Glide: each thumbnail is read from a local
 * file path and center-cropped into its view.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器的图片加载器（用 Glide 加载本地图片）。
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The width and height the picker passes are not used; the view's own size decides the
        // crop.
        Glide.with(activity).load(new File(path)).centerCrop().into(imageView);
    }
}
