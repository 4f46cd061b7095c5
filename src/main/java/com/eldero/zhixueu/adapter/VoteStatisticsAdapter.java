package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.bean.StatisticsUserInfoEntity;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 投票统计里某一选项的投票人：每人一格，圆形头像和名字。
 */
public class VoteStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StatisticsUserInfoEntity> list;
    private Context context;

    public VoteStatisticsAdapter(List<StatisticsUserInfoEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, size / 5, 0, size / 5);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setSingleLine();
        name.setTextColor(0xFF333333);
        cell.addView(name);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout cell = (LinearLayout) holder.itemView;
        StatisticsUserInfoEntity user = list.get(position);
        LoadImage.loadTheCirclePicture(context, user.avatar, (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(user.username);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
