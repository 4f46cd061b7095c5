// Stand-in for the SmartRefreshLayout library (1.0 spelling): called to load the next page.
package com.scwang.smartrefresh.layout.api;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
