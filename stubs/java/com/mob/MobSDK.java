/*
 * Stand-in for MobSDK's com.mob.MobSDK, which is not served on Maven Central. It only keeps the
 * application context given to init, which the app hands back to OnekeyShare.show.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context given to init, or null before init. */
    public static Context getContext() {
        return context;
    }
}
