/*
 * Reuses the circular crop from the utils package under this package and only passes the context
 * up to it.
 */
package com.hyphenate.easeui;

import android.content.Context;

/**
 * 与 utils.GlideCircleTransform 相同的圆形裁剪。
 */
public class GlideCircleTransform extends com.hyphenate.easeui.utils.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
