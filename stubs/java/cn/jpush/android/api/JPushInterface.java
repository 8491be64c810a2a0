/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, which is not served on Maven Central.
 * Push is not rebuilt here: the calls are accepted and nothing is registered, so no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
        Log.i(TAG, "push service unavailable here: nothing registered");
    }
}
