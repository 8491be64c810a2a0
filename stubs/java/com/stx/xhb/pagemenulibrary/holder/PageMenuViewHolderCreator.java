/*
 * Stand-in for com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator of the PageMenuLayout
 * library, which is not served on Maven Central. PageMenuLayout inflates getLayoutId() for every
 * item and wraps it with createHolder.
 */
package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

public interface PageMenuViewHolderCreator {
    AbstractHolder createHolder(View itemView);

    int getLayoutId();
}
