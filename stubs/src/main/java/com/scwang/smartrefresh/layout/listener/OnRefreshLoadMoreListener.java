package com.scwang.smartrefresh.layout.listener;

/** Stand-in for the SmartRefreshLayout library: both listeners in one. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
