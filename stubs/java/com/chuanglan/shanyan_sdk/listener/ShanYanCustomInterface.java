/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface, which is not
 * served on Maven Central. The click listener of a custom view added with
 * ShanYanUIConfig.Builder.addCustomView (the app passes null).
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
