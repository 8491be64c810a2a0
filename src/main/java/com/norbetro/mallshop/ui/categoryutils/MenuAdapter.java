/*
 * Adapts a list of menu labels to rows and highlights the row at selectItem with a white
 * background, red-toned text and a visible marker view. Every other row gets the default
 * background, dark text and no marker. Callers move the highlight with setSelectItem and then make
 * the list redraw, because the adapter does not notify itself.
 */
package com.norbetro.mallshop.ui.categoryutils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetro.mallshop.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;


    /**
     * Position of the highlighted row, starting at the first row. There is no range check, so a
     * value outside the list highlights no row.
     */
    private int selectItem = 0;

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Only stores the index. Rows repaint only after the caller triggers a redraw, for example
     * with notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public MenuAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_menu, null);
            viewHolder.tv_name = view.findViewById(R.id.item_name);
            viewHolder.item_bor = view.findViewById(R.id.item_bor);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set all three properties because a recycled row may still carry the look
        // of the other state.
        if (position == selectItem) {
            viewHolder.item_bor.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setBackgroundColor(Color.WHITE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.c_C51722));
        } else {//其他状态状态为，默认背景色
            viewHolder.item_bor.setVisibility(View.GONE);
            viewHolder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.c_FAFAFA));
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.c_333333));
        }
        viewHolder.tv_name.setText(list.get(position));

        return view;
    }


    static class ViewHolder {
        private TextView tv_name;
        private View item_bor;
    }
}
