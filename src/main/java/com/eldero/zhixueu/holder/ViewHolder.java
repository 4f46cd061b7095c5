/*
 * Caches one inflated row layout and its child views for adapter rows. get either inflates a new
 * row and tags its root with the holder, or recovers the holder from a recycled row's tag. getView
 * looks each child id up once and serves later calls from a SparseArray. The set methods return
 * this so calls can chain.
 */
package com.eldero.zhixueu.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.utils.LoadImage;

/**
 * BaseListViewAdapter 的行缓存：每行一个，存为该行 View 的 tag，缓存查找过的子 View。
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;

    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        this.context = context;
        // attachToRoot is false because the adapter returns the row and the list attaches it.
        // parent is passed only so the row's layout params resolve against it.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A non-null convertView must have been built by this class, because its tag is cast
        // straight to ViewHolder.
        return convertView == null ? new ViewHolder(context, layoutId, parent) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found caches null, so a later call searches again. A found view is
        // reused on every later bind of this row.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setCircleImageUrl(int viewId, String url) {
        // The holder's own context goes to LoadImage, which loads the URL as a circle into the
        // child view.
        LoadImage.loadTheCirclePicture(context, url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setCircleImageResource(int viewId, int resId) {
        LoadImage.loadTheCirclePicture(context, resId, (ImageView) getView(viewId));
        return this;
    }
}
