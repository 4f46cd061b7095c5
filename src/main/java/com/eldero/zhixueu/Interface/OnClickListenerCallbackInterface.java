/*
 * Tap and long-press callbacks for list items, each given the view and its position.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

public interface OnClickListenerCallbackInterface {

    void onItemClickListener(View v, int position);

    void onLongItemClickListener(View v, int position);

}
