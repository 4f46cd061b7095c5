/*
 * Callback that reports a tapped row's check-mark image and its list position.
 */
package com.hyphenate.easeui;

import android.widget.ImageView;

public interface OnCheckedListener {
    public void onChecdked(ImageView imageView,int POSTION);
}
