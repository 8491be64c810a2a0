/*
 * Stand-in for com.youth.banner.Transformer of the banner 1.4 library, which is not served on
 * Maven Central. Only Default is used: the plain ViewPager slide, pages left untouched.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
