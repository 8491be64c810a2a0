/*
 * Passes the activity, permission names and request code straight to ActivityCompat. The result
 * comes back through the activity callback with the same request code.
 */
package com.norbetro.mallshop.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 运行时权限申请，结果回到 Activity 的 onRequestPermissionsResult。
 */
public class CheckPermissionUtils {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
