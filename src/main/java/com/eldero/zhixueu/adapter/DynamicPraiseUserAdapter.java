/*
 * Shows one round avatar per person who liked an item, in a RecyclerView. The item view is built
 * in code rather than inflated, and each bind loads the person's avatar address into it.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.zhixueu.bean.PraiseListEntity;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 动态详情的点赞人：每人一个圆形头像。
 */
public class DynamicPraiseUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PraiseListEntity> list;

    public DynamicPraiseUserAdapter(Context context, List<PraiseListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are given in dp and converted to pixels, e.g. density 3 makes a 90×90 px avatar
        // with an 18 px right margin.
        float density = context.getResources().getDisplayMetrics().density;
        ImageView avatar = new ImageView(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (30 * density), (int) (30 * density));
        lp.rightMargin = (int) (6 * density);
        avatar.setLayoutParams(lp);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used to wrap the
        // view.
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's itemView is the ImageView built in onCreateViewHolder, so the cast holds.
        LoadImage.loadTheCirclePicture(context, list.get(position).avatar, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
