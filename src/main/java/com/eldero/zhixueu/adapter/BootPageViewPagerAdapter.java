package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.zhixueu.fragment.BaseFragment;

import java.util.List;

/**
 * 引导页的页面适配器。
 */
public class BootPageViewPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public BootPageViewPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
