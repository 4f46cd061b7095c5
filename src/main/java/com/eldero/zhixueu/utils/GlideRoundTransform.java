/*
 * Glide bitmap transformation that redraws each image at its own size with rounded corners.
 * transform takes a bitmap from Glide's pool or creates one, then paints the source through a
 * clamped BitmapShader into a rounded rectangle. getId gives Glide a cache key that includes the
 * radius.
 */
package com.eldero.zhixueu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换，圆角半径 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Radius in pixels from the system display density, read once when the class loads. At density
     * 3 it is 12 px.
     */
    private static final float RADIUS = Resources.getSystem().getDisplayMetrics().density * 4;

    public GlideRoundTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Reuses a pooled ARGB_8888 bitmap of the source size when there is one and creates one
        // otherwise. outWidth and outHeight are not used, so the output keeps the source size.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the drawn shape with the source pixels at the same coordinates.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), RADIUS, RADIUS, paint);
        return result;
    }

    @Override
    public String getId() {
        // Putting the radius in the key keeps Glide's cached results separate for each density.
        return getClass().getName() + RADIUS;
    }
}
