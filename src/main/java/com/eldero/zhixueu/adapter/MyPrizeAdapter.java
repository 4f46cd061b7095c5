/*
 * Shows growth records, one row per record with its task and points. Each row view keeps a
 * MyHolder in its tag, so a recycled view skips the findViewById calls.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.MyPrizeBean;

import java.util.List;

/**
 * 我的等级：成长记录，每行任务名和所得积分（MyHolder）。
 */
public class MyPrizeAdapter extends BaseAdapter {
    private Context context;
    private List<MyPrizeBean.Record> list;

    public MyPrizeAdapter(Context context, List<MyPrizeBean.Record> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A new view gets its holder stored as the tag; a recycled view gets it back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_prize, parent, false);
            holder = new MyHolder();
            holder.task = (TextView) convertView.findViewById(R.id.item_my_prize_task);
            holder.jifen = (TextView) convertView.findViewById(R.id.item_my_prize_jifen);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        MyPrizeBean.Record record = list.get(position);
        holder.task.setText(record.getTask());
        holder.jifen.setText(record.getJifen());
        return convertView;
    }
}
