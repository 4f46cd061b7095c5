/*
 * Callbacks for a tap and a long press on a blank area of text.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

public interface TextBlankClickListener {
    void onBlankClick(View view);
    void onLongClick(View v);
}
