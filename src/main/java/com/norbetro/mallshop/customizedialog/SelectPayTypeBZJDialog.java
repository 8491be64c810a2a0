/*
 * Pay-type dialog variant for the deposit flow. Its Builder produces this subclass through
 * getCurrentDialog(), and onCreateView calls the inherited yimiPayMentList() after the parent has
 * built the view.
 */
package com.norbetro.mallshop.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 保证金支付方式选择：与 SelectPayTypeDialog 相同，打开时向服务器取可用的支付方式。
 */
public class SelectPayTypeBZJDialog extends SelectPayTypeDialog {

    public static class Builder extends SelectPayTypeDialog.Builder {
        @Override
        public SelectPayTypeBZJDialog build() {
            // The cast holds only when the parent build() returns the object made by
            // getCurrentDialog().
            return (SelectPayTypeBZJDialog) super.build();
        }

        @Override
        protected SelectPayTypeDialog getCurrentDialog() {
            return new SelectPayTypeBZJDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        yimiPayMentList();
        return rootView;
    }
}
