/*
 * Stand-in for com.youth.banner.listener.OnBannerListener of the banner 1.4 library, which is not
 * served on Maven Central. Banner calls it with the 0-based index of the tapped page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
