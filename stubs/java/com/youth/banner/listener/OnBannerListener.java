// Stand-in for the youth Banner click listener (com.youth.banner, not served by a registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
