/*
 * A callback for an item click, passing the clicked view and the item's list position.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

public interface CallBackItemLisenter {
    void onItemLisenter(View view, int position);
}
