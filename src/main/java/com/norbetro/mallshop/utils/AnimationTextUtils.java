/*
 * Counts a TextView up from 0 to a given amount over 500 ms, showing two decimals plus an optional
 * unit suffix. The TextView is passed as the animator's end value so the evaluator can write to it
 * on every frame. The suffix is held in a static field, so a later call changes it for any
 * animation still running.
 */
package com.norbetro.mallshop.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AnimationTextUtils {

    public static void addTextViewAddAnim(TextView textView, double add, String danwei) {
        AnimationTextUtils.danwei = danwei;
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new TextViewEvaluator(add), textView);
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    private static String danwei = "";

    static class TextViewEvaluator implements TypeEvaluator {

        private double value;

        TextViewEvaluator(double value) {
            this.value = value;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            TextView textView = (TextView) endValue;
            DecimalFormat df = new DecimalFormat("#0.00");
            if (TextUtils.isEmpty(danwei)) {
                // A value of 20 at fraction 0.5 shows 10.00.
                textView.setText(df.format(value * fraction));
            } else {
                textView.setText(df.format(value * fraction) + danwei);
            }
            return startValue;
        }
    }
}
