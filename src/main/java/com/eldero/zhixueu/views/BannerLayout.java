/*
 * Wraps a horizontal RecyclerView in a FrameLayout; a PagerSnapHelper makes each swipe settle on
 * one whole page, and initBannerImageView installs an MzBannerAdapter for the list and jumps to a
 * large starting position.
 */
package com.eldero.zhixueu.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.eldero.zhixueu.adapter.MzBannerAdapter;
import com.eldero.zhixueu.bean.StatisticsEntity;

import java.util.List;

/**
 * 投票统计轮播：每个选项一页（MzBannerAdapter），横向逐页滑动，可无限循环。
 */
public class BannerLayout extends FrameLayout {
    private final RecyclerView recyclerView;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initBannerImageView(List<StatisticsEntity> list) {
        recyclerView.setAdapter(new MzBannerAdapter(getContext(), list));
        if (list != null && !list.isEmpty()) {
            // 从中间开始，且落在第一个选项上，两个方向都能滑动
            int middle = Integer.MAX_VALUE / 2;
            // middle is 1073741823; with 4 options 1073741823 % 4 is 3, so the start is
            // 1073741820, a multiple of the list size. An empty or null list skips the jump,
            // avoiding a modulo by zero.
            recyclerView.scrollToPosition(middle - middle % list.size());
        }
    }

    public interface OnBannerItemClickListener {
    }
}
