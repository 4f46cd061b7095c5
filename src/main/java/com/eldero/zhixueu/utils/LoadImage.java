/*
 * Thin wrappers around Glide for loading resource ids, URLs or file paths into image views. Each
 * overload except loadRound ignores ctx and binds the request to the application context, so those
 * loads are not cancelled or paused with the calling screen. The overloads differ in placeholder
 * image and in whether a circle or rounded transform is applied.
 */
package com.eldero.zhixueu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.eldero.zhixueu.MyApplication;
import com.eldero.zhixueu.R;
import com.hyphenate.easeui.utils.GlideCircleTransform;

public class LoadImage {


    //加载mipmap图片
    public static void loadThePicture(Context ctx, int s, ImageView view) {
        // The int overloads treat s as a drawable or mipmap resource id.
        Glide.with(MyApplication.getContext()).load(s).into(view);
    }

    //加载网络图片或者sdcard的图片
    public static void loadThePicture(Context ctx, String s, ImageView view) {
        Glide.with(MyApplication.getContext()).load(s).into(view);
    }

    //加载网络图片或者sdcard的图片
    public static void loadPicture(Context ctx, String s, ImageView view) {
        // The same base image shows while loading and replaces a failed load.
        Glide.with(MyApplication.getContext()).load(s).placeholder(R.drawable.zhanwei_base).error(R.drawable.zhanwei_base).into(view);
    }

    //加载mipmap图片
    public static void loadPicture(Context ctx, int s, ImageView view) {
        Glide.with(MyApplication.getContext()).load(s).placeholder(R.drawable.zhanwei_base).error(R.drawable.zhanwei_base).into(view);
    }



    //加载圆形网络图片或者sdcard的图片
    public static void loadTheCirclePicture(Context ctx, String s, ImageView view) {
        // Crops to a circle and uses the avatar placeholder for both the loading and the failed
        // state.
        Glide.with(MyApplication.getContext()).load(s).transform(new GlideCircleTransform(MyApplication.getContext())).placeholder(R.drawable.zhanwei_touxiang).error(R.drawable.zhanwei_touxiang).into(view);
    }

    //加载圆形图片mipmap,drawable图片
    public static void loadTheCirclePicture(Context ctx, int s, ImageView view) {
        Glide.with(MyApplication.getContext()).load(s).transform(new GlideCircleTransform(MyApplication.getContext())).placeholder(R.drawable.zhanwei_touxiang).error(R.drawable.zhanwei_touxiang).into(view);
    }

    //头部加载圆形图片
    public static void loadTheCirclePictureHander(Context ctx, String s, ImageView view) {
        // Same request as the String overload of loadTheCirclePicture.
        Glide.with(MyApplication.getContext()).load(s).transform(new GlideCircleTransform(MyApplication.getContext())).placeholder(R.drawable.zhanwei_touxiang).error(R.drawable.zhanwei_touxiang).into(view);
    }



    /**
     * ctx上下文
     * view 要展示的图片
     * url 图片url
     * placeHolder 占位图
     */
    public static void loadRound(Context ctx, ImageView view, String url, int placeHolder) {

        // Uses the caller's context, so this request follows that screen's lifecycle. CenterCrop
        // runs before the rounding transform, so the corners are cut on the final cropped edges.
        // Failures show the base image, not placeHolder.
        Glide.with(ctx)
                .load(url)
                .placeholder(placeHolder)
                .error(R.drawable.zhanwei_base)
                .transform(new CenterCrop(ctx), new GlideRoundTransform(ctx))
                .crossFade()
                .into(view);
    }
}
