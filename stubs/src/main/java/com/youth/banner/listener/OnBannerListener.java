package com.youth.banner.listener;

/** Stand-in for the Banner library: a tap on the page at this position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
