/*
 * Supplies image cells for a picture grid. It is not an Android adapter: the caller asks for the
 * count and for a view per position, and each call to getView builds a new ImageView with no
 * recycling.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 九宫格（NineGridlayout）的图片格子。
 */
public class NineAdapter {
    private Context context;
    private List<String> list;

    public NineAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        // A null list gives zero cells.
        return list == null ? 0 : list.size();
    }

    public View getView(int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the cell and trims whatever falls outside it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LoadImage.loadPicture(context, list.get(position), imageView);
        return imageView;
    }
}
