package com.eldero.zhixueu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页第三页（占位图）。
 */
public class BootPageFragmentThree extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return BootPageFragmentOne.guidePage(inflater.getContext(), Color.parseColor("#72B7ED"));
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void initdata() {
    }
}
