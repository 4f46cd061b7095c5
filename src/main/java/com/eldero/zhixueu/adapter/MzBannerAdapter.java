/*
 * Feeds an endlessly scrolling vote banner. Each page shows one StatisticsEntity option with its
 * count and a three-column grid of the users recorded for it. getItemCount reports
 * Integer.MAX_VALUE, and onBindViewHolder maps any adapter position back into the real list with a
 * modulo, so the banner wraps around.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.StatisticsEntity;
import com.eldero.zhixueu.bean.StatisticsUserInfoEntity;
import com.eldero.zhixueu.views.BannerLayout;

import java.util.List;

public class MzBannerAdapter extends RecyclerView.Adapter<MzBannerAdapter.MzViewHolder> {
    private List<StatisticsEntity> mList;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;
    private Context context;

    public MzBannerAdapter(Context context, List<StatisticsEntity> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_all_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, final int position) {
        // A null or empty list leaves the holder unbound, because the modulo below would divide by
        // a zero size.
        if (mList == null || mList.isEmpty())
            return;
        // 无限轮播，按列表长度取模
        int P = position % mList.size();
        StatisticsEntity arrayBean = mList.get(P);
        List<StatisticsUserInfoEntity> vote_log = arrayBean.list;
        holder.tvTitle.setText(arrayBean.option);
        holder.tvAll.setText(arrayBean.count);
        // A new nested adapter and GridLayoutManager are created on every bind, so a recycled page
        // always shows the current option's users.
        VoteStatisticsAdapter voteStatisticsAdapter = new VoteStatisticsAdapter(vote_log, context);
        holder.recyclerview.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        holder.recyclerview.setAdapter(voteStatisticsAdapter);

    }

    @Override
    public int getItemCount() {
        // The reported count is effectively unbounded; the real number of options lives only in
        // mList.
        return Integer.MAX_VALUE;
    }

    /**
     * Caches the title, total and nested grid views of one banner page.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvAll;
        RecyclerView recyclerview;

        MzViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
    }
}
