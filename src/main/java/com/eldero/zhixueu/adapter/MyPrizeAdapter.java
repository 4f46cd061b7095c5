package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        if (convertView == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            holder = new MyHolder();
            holder.task = new TextView(context);
            holder.task.setTextColor(0xFF333333);
            holder.jifen = new TextView(context);
            holder.jifen.setTextColor(0xFF42BDE6);
            row.addView(holder.task, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.jifen);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        MyPrizeBean.Record record = list.get(position);
        holder.task.setText(record.getTask());
        holder.jifen.setText(record.getJifen());
        return convertView;
    }
}
