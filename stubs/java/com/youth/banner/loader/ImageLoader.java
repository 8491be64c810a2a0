/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the banner 1.4 library, which is not served
 * on Maven Central. Banner.start() calls displayImage once per page, with the entry given to
 * setImages and the ImageView of that page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
