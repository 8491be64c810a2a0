/*
 * Stand-in for com.stx.xhb.pagemenulibrary.holder.AbstractHolder of the PageMenuLayout library,
 * which is not served on Maven Central. A RecyclerView.ViewHolder for one menu item: its
 * constructor calls initView(itemView); PageMenuLayout calls bindView with the item's data and its
 * index in the whole list.
 */
package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void bindView(RecyclerView.ViewHolder holder, T data, int position);
}
