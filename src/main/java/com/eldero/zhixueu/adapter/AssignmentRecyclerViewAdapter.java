/*
 * Shows an assignment's images in one of two ways, depending on how many URLs the list holds. With
 * one URL, the row loads it into a plain image view and reports taps to the listener. With
 * several, only the row at position 0 hands the whole list to the holder's icon image through
 * setUrlList. setListener must be called before the single image is tapped.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.holder.AssignmentDetHolder;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 作业详情 图片适配器
 */
public class AssignmentRecyclerViewAdapter extends RecyclerView.Adapter<AssignmentDetHolder> {
    private Context context;
    private List<String> list;
    private CallbackInterface listener;

    //适配器构造
    public AssignmentRecyclerViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AssignmentDetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_assignment_detail, parent, false);
        AssignmentDetHolder myHorder = new AssignmentDetHolder(view);
        return myHorder;
    }

    @Override
    public void onBindViewHolder(final AssignmentDetHolder holder, final int position) {
        //只有一条直接加载
        if (list.size() <= 1) {
            String image = list.get(0);
            holder.getImageView().setVisibility(View.VISIBLE);
            LoadImage.loadPicture(context, image, holder.getImageView());
            holder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's icon image, not the plain image view that was tapped,
                    // together with the position.
                    listener.OnImageClICKlisten(holder.getIconImg(), position);
                }
            });
        } else {
            //多张则放入伸缩图中
            if (position == 0) {
                // Only position 0 passes the list; e.g. with 3 URLs, positions 1 and 2 bind
                // nothing.
                holder.getIconImg().setUrlList(list);
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //项目点击监听
    public void setListener(CallbackInterface listener) {
        this.listener = listener;
    }

}
