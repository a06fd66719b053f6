package com.youth.banner.listener;

/** Stand-in for Banner 1.4's tap listener (see com.youth.banner.Banner). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
