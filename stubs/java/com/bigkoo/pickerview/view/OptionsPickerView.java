/*
 * Stand-in for com.bigkoo.pickerview.view.OptionsPickerView of the Android-PickerView library,
 * which is not served on Maven Central. Single column only: show() opens a dialog listing the
 * options given to setPicker (as text); tapping one closes it and reports its index through
 * OnOptionsSelectListener.onOptionsSelect(index, 0, 0, listView). "取消" closes it without a report.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        options.clear();
        if (optionsItems != null) {
            options.addAll(optionsItems);
        }
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(which, 0, 0, ((AlertDialog) dialog).getListView());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
