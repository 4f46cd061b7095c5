package com.scwang.smartrefresh.layout.api;

/** Stand-in for the SmartRefreshLayout library (1.0 spelling): called to load the next page. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
