/*
 * Holds one row's round image and three text views for a RecyclerView adapter; the views are
 * looked up once here and exposed as public fields that binding code reads directly instead of
 * through getters.
 */
package com.eldero.zhixueu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.customlayout.RoundImageView;

public class IntegralmallRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * All three text views are set once in the constructor; any id missing from the row layout
     * leaves its field null.
     */
    public TextView recyclerview_integral_shangpin,recyclerview_integral_shuzi,recyclerview_integral_jifen;

    public RoundImageView recyclerview_integral_image;


    public IntegralmallRecyclerHolder(View itemView) {
        super(itemView);
        recyclerview_integral_image = itemView.findViewById(R.id.recyclerview_integral_image);
        recyclerview_integral_shangpin = itemView.findViewById(R.id.recyclerview_integral_shangpin);
        recyclerview_integral_shuzi = itemView.findViewById(R.id.recyclerview_integral_shuzi);
        recyclerview_integral_jifen = itemView.findViewById(R.id.recyclerview_integral_jifen);


    }
}
