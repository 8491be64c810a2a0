/*
 * Adapts a list of subcategories to grid cells that show a name and an image. Tapping a cell's
 * container opens SearchActivity with the subcategory's name under STRING_EXTRA and its id under
 * type_intent. HomeAdapter builds one of these for each category row from that category's child
 * list.
 */
package com.norbetro.mallshop.ui.categoryutils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.SearchActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
    private Activity context;
    private List<CategoryVo> subcategories;


    public HomeItemAdapter(Activity context, List<CategoryVo> subcategories) {
        this.context = context;
        this.subcategories = subcategories;

    }

    @Override
    public int getCount() {
        // getItem and getView index the list directly, so they need a non-null list.
        return subcategories != null ? subcategories.size() : 10;
    }

    @Override
    public Object getItem(int i) {
        return subcategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        CategoryVo subcategory = subcategories.get(i);
        // A null view means no recycled cell is available, so one is inflated and its child views
        // are cached in the holder tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_category, null);
            viewHold = new ViewHold();
            viewHold.tv_name = view.findViewById(R.id.item_home_name);
            viewHold.iv_icon = view.findViewById(R.id.item_album);
            viewHold.contextll = view.findViewById(R.id.contextll);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }

        if (subcategory!=null){
            viewHold.tv_name.setText(subcategory.name);
            GlideUtils.loadImage(context,subcategory.imgurl, viewHold.iv_icon);
            // The listener is replaced on every bind, so a recycled cell opens the subcategory it
            // now shows. The anonymous class can capture subcategory because that variable is
            // effectively final.
            viewHold.contextll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("STRING_EXTRA",subcategory.name);
                    intent.putExtra("type_intent",subcategory.id);
                     context.startActivity(intent);
                }
            });
        }


        return view;
    }

    /**
     * Keeps one cell's looked-up child views, attached to the cell through setTag.
     */
    private static class ViewHold {
        private TextView tv_name;
        private LinearLayout contextll;
        private SimpleDraweeView iv_icon;
    }
}
