/*
 * A pager adapter with tab titles, built on NoticeViewPagerAdapter.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.eldero.zhixueu.fragment.BaseFragment;

import java.util.List;

/**
 * 朗读排行/提交结果的页面适配器；标题取自传入的 titles 列表（调用方会改写它再刷新）。
 */
public class RankReadViewPagerAdapter extends NoticeViewPagerAdapter {
    private List<String> titles;

    public RankReadViewPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(context, fm, fragments);
        // The list is kept by reference, so changes the caller makes appear on the next title
        // request.
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by page position, so titles needs at least as many entries as there are pages.
        return titles.get(position);
    }
}
