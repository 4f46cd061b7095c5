/*
 * Generic ListView adapter: subclasses supply only convert, which fills one row. getView gets a
 * ViewHolder for the layout from ViewHolder.get, passing convertView so recycling is left to it,
 * then calls convert with the item and its position and returns the holder's view.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldero.zhixueu.holder.ViewHolder;

import java.util.List;

/**
 * 通用 ListView 适配器：子类只需在 convert 中绑定一行。
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    /**
     * Fixed when the adapter is built; every row uses this one layout.
     */
    private final int layoutId;

    public BaseListViewAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Swaps in a new list reference and redraws; passing null empties the list.
     */
    public void upData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
