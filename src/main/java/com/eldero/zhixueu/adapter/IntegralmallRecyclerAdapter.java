/*
 * Shows JenFenShangChengBean.RecordBean entries in a RecyclerView, one gridview_integral cell per
 * record, and reports cell taps through a CallbackInterface. Binding fills an image, price, goods
 * name and count from the record at the bound position. The listener must be set with setListener
 * before the first tap, because the click handler calls it directly.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.JenFenShangChengBean;
import com.eldero.zhixueu.holder.IntegralmallRecyclerHolder;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

public class IntegralmallRecyclerAdapter extends RecyclerView.Adapter<IntegralmallRecyclerHolder> {
    Context context;
    List<JenFenShangChengBean.RecordBean> list;

    public IntegralmallRecyclerAdapter(Context context, List<JenFenShangChengBean.RecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public IntegralmallRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.gridview_integral, parent, false);
        IntegralmallRecyclerHolder integralmallRecyclerHolder = new IntegralmallRecyclerHolder(inflate);
        return integralmallRecyclerHolder;
    }

    @Override
    public void onBindViewHolder(final IntegralmallRecyclerHolder holder, final int position) {
        // The record's picture field is a relative path, appended to a fixed server base address
        // before LoadImage loads it into the cell's image view.
        LoadImage.loadPicture(context, "http://test.admin.school.example/" + list.get(position).getPicture(), holder.recyclerview_integral_image);
        holder.recyclerview_integral_jifen.setText(list.get(position).getPrice());
        holder.recyclerview_integral_shangpin.setText(list.get(position).getGoods_name());
        holder.recyclerview_integral_shuzi.setText(list.get(position).getNum());
        // The handler passes the tapped cell view and the position captured at bind time to
        // OnImageClICKlisten.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnImageClICKlisten(v, position);
            }
        });

    }

    /**
     * The count follows the list passed to the constructor, so changes to that list appear only
     * after the adapter is notified.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    private CallbackInterface listener;

    public void setListener(CallbackInterface listener) {
        this.listener = listener;
    }
}
