package com.eldero.zhixueu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页第二页（占位图）。
 */
public class BootPageFragmentTwo extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return BootPageFragmentOne.guidePage(inflater.getContext(), Color.parseColor("#4FA3E0"));
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void initdata() {
    }
}
