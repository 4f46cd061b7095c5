/*
 * Plain holder pairing two TextViews, task and jifen, for one row.
 */
package com.eldero.zhixueu.adapter;

import android.widget.TextView;

class MyHolder {
    TextView task;
    TextView jifen;
}
