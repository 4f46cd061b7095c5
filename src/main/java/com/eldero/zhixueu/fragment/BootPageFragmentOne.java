package com.eldero.zhixueu.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldero.zhixueu.R;

/**
 * 引导页第一页（占位图）。引导页的视图在代码中构建，没有布局文件。
 */
public class BootPageFragmentOne extends BaseFragment {

    /**
     * 一页引导：底色加居中的应用图标
     */
    static FrameLayout guidePage(Context context, int color) {
        FrameLayout page = new FrameLayout(context);
        page.setBackgroundColor(color);
        ImageView art = new ImageView(context);
        art.setImageResource(R.mipmap.logo);
        page.addView(art, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return guidePage(inflater.getContext(), Color.parseColor("#2EB6E4"));
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void initdata() {
    }
}
