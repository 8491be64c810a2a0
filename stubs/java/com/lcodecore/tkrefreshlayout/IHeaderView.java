/*
 * Stand-in for com.lcodecore.tkrefreshlayout.IHeaderView of the TwinklingRefreshLayout library,
 * which is not served on Maven Central. The header a TwinklingRefreshLayout shows at its top while
 * it is pulled or refreshing.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** The user is pulling; fraction is the pulled distance over the distance that starts a refresh. */
    void onPullingDown(float fraction);

    /** A refresh has started. */
    void startAnim();

    /** The refresh or pull is over. */
    void reset();
}
