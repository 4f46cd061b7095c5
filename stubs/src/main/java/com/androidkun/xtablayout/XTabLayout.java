// Stand-in for the XTabLayout library: design's TabLayout with XTabLayout's own Tab and listener
// types and its tabs-per-width setting. The tab views sit in mTabStrip, which callers read by
// reflection.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Wraps design's TabLayout; the minimum tab width is applied on each measure pass.
 */
public class XTabLayout extends TabLayout {
    private final LinearLayout mTabStrip = (LinearLayout) getChildAt(0);
    private int displayNum;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each tab is at least 1/num of the layout's width. */
    public void setxTabDisplayNum(int num) {
        displayNum = num;
        requestLayout();
    }

    /**
     * Every event wraps the tab in a new Tab, so one tab gives a different object each time,
     * unlike XTabLayout, which keeps its Tab objects; these expose only getPosition.
     */
    public void setOnTabSelectedListener(final OnTabSelectedListener listener) {
        super.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected(new Tab(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(new Tab(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(new Tab(tab));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayNum > 0) for (int i = 0; i < mTabStrip.getChildCount(); i++)
            mTabStrip.getChildAt(i).setMinimumWidth(MeasureSpec.getSize(widthMeasureSpec) / displayNum);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Tab {
        private final TabLayout.Tab tab;

        Tab(TabLayout.Tab tab) {
            this.tab = tab;
        }

        public int getPosition() {
            return tab.getPosition();
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
