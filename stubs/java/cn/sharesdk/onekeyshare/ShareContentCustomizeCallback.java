/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback, which is not served
 * on Maven Central. Would be called with the chosen platform before sharing to it; no platform can
 * be chosen here (see OnekeyShare), so it is kept but never called.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
