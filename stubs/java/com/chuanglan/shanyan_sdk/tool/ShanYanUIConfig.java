/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig, which is not served on
 * Maven Central. The look of the carrier's authorisation page, built with every setter the app
 * calls. The page never opens here (see OneKeyLoginManager), so the settings are only kept.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records each setting the builder is given in a map keyed by setting name, in call order. Calling
 * a setter again replaces the earlier value for that key, and values are stored as given, null
 * included. setActivityTranslateAnim joins its two names with "/", and the multi-value setters
 * store arrays. addCustomView appends, so repeated views pile up, and it keeps only the view:
 * finishPage, isTop and the listener are not stored. build() copies the map and list into
 * read-only collections, so builder calls made after build() do not reach a config already built.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> settings;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            settings.put("activityTranslateAnim", enterAnim + "/" + exitAnim);
            return this;
        }

        public Builder setNavColor(int color) {
            settings.put("navColor", color);
            return this;
        }

        public Builder setNavText(String text) {
            settings.put("navText", text);
            return this;
        }

        public Builder setNavTextColor(int color) {
            settings.put("navTextColor", color);
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            settings.put("navReturnBtnWidth", width);
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            settings.put("navReturnBtnHeight", height);
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            settings.put("navReturnImgPath", drawable);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            settings.put("authBGImgPath", drawable);
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            settings.put("logoHidden", hidden);
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            settings.put("logoImgPath", drawable);
            return this;
        }

        public Builder setLogoHeight(int height) {
            settings.put("logoHeight", height);
            return this;
        }

        public Builder setLogoWidth(int width) {
            settings.put("logoWidth", width);
            return this;
        }

        public Builder setDialogDimAmount(float dimAmount) {
            settings.put("dialogDimAmount", dimAmount);
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            settings.put("fullScreen", fullScreen);
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            settings.put("statusBarHidden", hidden);
            return this;
        }

        public Builder setNumberColor(int color) {
            settings.put("numberColor", color);
            return this;
        }

        public Builder setNumFieldOffsetBottomY(int offset) {
            settings.put("numFieldOffsetBottomY", offset);
            return this;
        }

        public Builder setNumberSize(int size) {
            settings.put("numberSize", size);
            return this;
        }

        public Builder setNumFieldHeight(int height) {
            settings.put("numFieldHeight", height);
            return this;
        }

        public Builder setLogBtnText(String text) {
            settings.put("logBtnText", text);
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            settings.put("logBtnTextColor", color);
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            settings.put("logBtnImgPath", drawable);
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            settings.put("logBtnTextSize", size);
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            settings.put("logBtnHeight", height);
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            settings.put("logBtnWidth", width);
            return this;
        }

        public Builder setLogBtnOffsetBottomY(int offset) {
            settings.put("logBtnOffsetBottomY", offset);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            settings.put("appPrivacyOne", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            settings.put("appPrivacyTwo", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            settings.put("appPrivacyColor", new int[]{baseColor, linkColor});
            return this;
        }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) {
            settings.put("privacyText", new String[]{text1, text2, text3, text4, text5});
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offset) {
            settings.put("privacyOffsetBottomY", offset);
            return this;
        }

        public Builder setPrivacyOffsetX(int offset) {
            settings.put("privacyOffsetX", offset);
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            settings.put("privacyState", checked);
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            settings.put("privacyTextSize", size);
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            settings.put("uncheckedImgPath", drawable);
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            settings.put("checkedImgPath", drawable);
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            settings.put("checkBoxMargin", new int[]{left, top, right, bottom});
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            settings.put("sloganHidden", hidden);
            return this;
        }

        public Builder setShanYanSloganTextColor(int color) {
            settings.put("shanYanSloganTextColor", color);
            return this;
        }

        public Builder setLoadingView(View view) {
            settings.put("loadingView", view);
            return this;
        }

        public Builder addCustomPrivacyAlertView(View view) {
            settings.put("addCustomPrivacyAlertView", view);
            return this;
        }

        /** A view laid over the page; the flags and the click listener are kept with it. */
        public Builder addCustomView(View view, boolean finishPage, boolean isTop, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
