/*
 * Adapts a list of top-level categories to rows that each show a title, an optional header image
 * and a nested grid of subcategories. Each bind builds a fresh HomeItemAdapter over the row's
 * child list, and that adapter handles taps on the cells. Rows are recycled through a holder
 * stored in the view tag.
 */
package com.norbetro.mallshop.ui.categoryutils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Activity context;
    private List<CategoryListVo> categories;


    public HomeAdapter(Activity context, List<CategoryListVo> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // getItem and getView index the list directly, so they need a non-null list.
        return categories != null ? categories.size() : 10;
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        CategoryListVo vo =  categories.get(i);
        List<CategoryVo> child = vo.child;
        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in the holder tag; later binds skip findViewById.
        if (view == null) {
            view = View.inflate(context, R.layout.item_home, null);
            viewHold = new ViewHold();
            viewHold.gridView = view.findViewById(R.id.gridView);
            viewHold.blank = view.findViewById(R.id.blank);
            viewHold.top_images = view.findViewById(R.id.top_images);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }

        if (child!=null){
            // A new adapter is made on each bind, so a recycled row's grid always shows the
            // children of the category now at this position.
            HomeItemAdapter homeItemAdapter = new HomeItemAdapter(context, child);
            viewHold.gridView.setAdapter(homeItemAdapter);

        }else {
            // A row without children empties the grid a recycled row may still fill.
            viewHold.gridView.setAdapter(null);
        }
        viewHold.blank.setText(vo.name);
        // A null or empty imgurl hides the header with GONE so it takes no space. The else branch
        // is needed because a recycled row may still show an earlier image.
        if (!TextUtils.isEmpty(vo.imgurl)){
            viewHold.top_images.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, vo.imgurl, viewHold.top_images);
        }else {
            viewHold.top_images.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Keeps one row's looked-up child views, attached to the row through setTag.
     */
    private static class ViewHold {
        private GridViewForScrollView gridView;
        private TextView blank;
        private SelectableRoundedImageView top_images;
    }
}
