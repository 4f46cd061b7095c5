/*
 * Adds nothing to NoticeViewPagerAdapter; the constructor passes its arguments straight through.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.eldero.zhixueu.fragment.BaseFragment;

import java.util.List;

/**
 * 引导页的页面适配器。
 */
public class BootPageViewPagerAdapter extends NoticeViewPagerAdapter {

    public BootPageViewPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
        super(context, fm, fragments);
    }
}
