/*
 * First boot-guide page: it gives BaseFragment its layout and binds no views or listeners.
 */
package com.eldero.zhixueu.fragment;

import com.eldero.zhixueu.R;

/**
 * 引导页第一页（占位图）。
 */
public class BootPageFragmentOne extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_boot_page_one;
    }

    @Override
    protected void initdata() {
    }
}
