package com.eldero.zhixueu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.utils.AccountUtils;

/**
 * 引导页最后一页（占位图）：“立即体验”离开引导，已登录进主页，否则进登录页。
 */
public class BootPageFragmentFor extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = BootPageFragmentOne.guidePage(inflater.getContext(), Color.parseColor("#7872ED"));
        Button enter = new Button(inflater.getContext());
        enter.setText("立即体验");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
        page.addView(enter, params);
        enter.setOnClickListener(v -> startActivityByIntent(getContext(),
                AccountUtils.getInstance(getContext()).getIsLogin() ? MainActivity.class : LoginActivity.class, true));
        return page;
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void initdata() {
    }
}
