/*
 * Small wrappers around Glide image loading. Each one first checks that the context and view are
 * non-null and that an Activity context is not destroyed, and skips the load otherwise.
 * Non-Activity contexts always pass that check.
 */
package com.norbetro.mallshop.ui.activity.product.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.norbetro.mallshop.ui.view.CornerTransform;

/**
 * 图片加载（Glide）。model 可以是图片地址，也可以是资源 id。
 */
public class GlideUtils {

    public static void loadImage(Context context, Object model, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The model goes straight to Glide's load, so any type Glide accepts works, including a
        // URL string or a resource id.
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * 加载图片并做圆角变换
     */
    public static void loadImage(Context context, Object model, ImageView imageView, CornerTransform transform) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(model).transform(transform).into(imageView);
    }

    /**
     * 按原图大小加载、不做缩放裁剪（弹窗背景图）
     */
    public static void loadImage2(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // SIZE_ORIGINAL loads at full source size, and dontTransform skips Glide's default fit or
        // crop for the view.
        Glide.with(context).load(url).override(Target.SIZE_ORIGINAL).dontTransform().into(imageView);
    }

    /**
     * 页面已销毁时 Glide 不能再发起加载
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Only Activity contexts are checked for destruction; other contexts, such as the
        // application, always pass.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
