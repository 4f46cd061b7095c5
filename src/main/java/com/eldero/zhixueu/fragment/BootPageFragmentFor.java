/*
 * Last page of the boot guide. BaseFragment inflates its layout, and its only behavior is the
 * enter button, which leaves the guide for one of two activities.
 */
package com.eldero.zhixueu.fragment;

import android.view.View;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.activity.MainActivity;
import com.eldero.zhixueu.utils.AccountUtils;

/**
 * 引导页最后一页（占位图）。
 */
public class BootPageFragmentFor extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_boot_page_four;
    }

    @Override
    protected void initdata() {
        // 离开引导：已登录进主页，否则进登录页
        findViewById(R.id.boot_page_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read when the button is clicked, not when the page is built,
                // so a login finished after the page appeared is still seen.
                startActivityByIntent(getContext(), AccountUtils.getInstance(getContext()).getIsLogin()
                        ? MainActivity.class : LoginActivity.class, true);
            }
        });
    }
}
