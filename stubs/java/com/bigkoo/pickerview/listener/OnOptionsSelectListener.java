/*
 * Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener of the Android-PickerView
 * library, which is not served on Maven Central. OptionsPickerView reports the picked index as
 * options1; this stand-in has a single column, so option2 and options3 are always 0.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
