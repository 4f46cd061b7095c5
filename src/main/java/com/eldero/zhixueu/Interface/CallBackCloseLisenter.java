/*
 * A callback for a close button, passing the clicked view and its list position.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

public interface CallBackCloseLisenter {
    void onColseButton(View view, int position);
}
