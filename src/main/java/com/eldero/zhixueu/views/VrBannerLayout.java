/*
 * Horizontal RecyclerView carousel with a PagerSnapHelper: setAdapter supplies the pages, and
 * OnBannerScrollListener registers a callback that gets the page index each time scrolling comes
 * to rest.
 */
package com.eldero.zhixueu.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 横向逐页滑动的 RecyclerView 轮播；停下时把当前页序号交给 OnScrollListener。
 */
public class VrBannerLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    /**
     * Kept as a field so the scroll callback can ask which position is visible.
     */
    private final LinearLayoutManager layoutManager;

    public VrBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call adds another scroll listener instead of replacing an earlier one.
     */
    public void OnBannerScrollListener(final OnScrollListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Gives RecyclerView.NO_POSITION (-1) when no page is fully visible at rest.
                    listener.OnScroll(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
