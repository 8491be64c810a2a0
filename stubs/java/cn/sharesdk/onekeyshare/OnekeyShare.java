/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare, which is not served on Maven
 * Central. Sharing is not rebuilt here: show() shares nothing, logs what would have been shared
 * and tells the user, with a toast on the main thread, that the share service is unavailable.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Would hide the toasts about the share result; the notice below is not one of those. */
    public void setDisappearShareToast(boolean disappear) {
    }

    /** Concerns the platforms' own sign-in apps, which are not present here. */
    public void disableSSOWhenAuthorize() {
    }

    /** Never called: no platform can be picked here. */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void show(final Context context) {
        Log.i(TAG, "share service unavailable, not shared: title=" + title + " text=" + text
                + " url=" + url + " imageUrl=" + imageUrl + " imagePath=" + imagePath);
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "分享服务不可用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
