/*
 * Lets the banner load pages through Glide: path can be any model Glide accepts, and the same
 * placeholder drawable is shown while loading and on failure.
 */
package com.eldero.zhixueu.customlayout;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldero.zhixueu.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器，用 Glide 加载。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.drawable.zhanwei_base).error(R.drawable.zhanwei_base).into(imageView);
    }
}
