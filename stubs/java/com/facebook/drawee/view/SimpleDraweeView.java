/*
 * Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView. Fresco is served, but its view
 * needs Fresco initialised and native libraries a JVM can't load. The app only declares it in a
 * layout and loads pictures into it through Glide (GlideUtils.loadImage), so a plain ImageView
 * is all it needs.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
