/*
 * Lists the people who voted for one option in a RecyclerView. Each cell is inflated from a
 * layout, its two views are found once in VoterHolder, and each bind loads the round avatar and
 * sets the name from a StatisticsUserInfoEntity.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.StatisticsUserInfoEntity;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 投票统计里某一选项的投票人：每人一格，圆形头像和名字。
 */
public class VoteStatisticsAdapter extends RecyclerView.Adapter<VoteStatisticsAdapter.VoterHolder> {
    private List<StatisticsUserInfoEntity> list;
    private Context context;

    public VoteStatisticsAdapter(List<StatisticsUserInfoEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public VoterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoterHolder(LayoutInflater.from(context).inflate(R.layout.item_vote_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(VoterHolder holder, int position) {
        StatisticsUserInfoEntity user = list.get(position);
        LoadImage.loadTheCirclePicture(context, user.avatar, holder.avatar);
        holder.name.setText(user.username);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the avatar and name views once per inflated cell, so binds don't search the layout
     * again.
     */
    static class VoterHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;

        VoterHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_vote_statistics_image);
            name = itemView.findViewById(R.id.item_vote_statistics_name);
        }
    }
}
