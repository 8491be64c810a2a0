/*
 * Builds text from a format and one value, then colours the first place the value occurs in the
 * result.
 */
package com.norbetro.mallshop.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 文字部分着色。
 */
public class TextColorUtils {

    /**
     * 用 String.format(format, value) 设置文字，其中 value 部分用 colorRes 颜色显示
     */
    public static void setTextViewColor(TextView textView, String format, String value, int colorRes) {
        String text = String.format(format, value);
        SpannableString spannable = new SpannableString(text);
        // indexOf finds the first match, which may lie in the format's own words: format "1 of %s"
        // with value "1" colours the leading 1. A null value leaves the text uncoloured.
        int start = value == null ? -1 : text.indexOf(value);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), colorRes)),
                    start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
