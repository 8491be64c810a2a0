/*
 * Stand-in for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter of the TwinklingRefreshLayout
 * library, which is not served on Maven Central. The app overrides onRefresh only; this stand-in
 * has no load-more, so that is the one callback.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** Called when a refresh starts; the listener ends it with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
