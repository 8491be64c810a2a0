/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener, which is not served on
 * Maven Central. Platform reports the outcome of an action (ACTION_USER_INFOR for showUser) here,
 * on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
