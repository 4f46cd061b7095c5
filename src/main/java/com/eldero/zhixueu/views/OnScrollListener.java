package com.eldero.zhixueu.views;

/**
 * listview滚动监听接口回调
 */
public interface OnScrollListener {
	//判断方向的接口回调
	public void OnScroll(int dY);
}
