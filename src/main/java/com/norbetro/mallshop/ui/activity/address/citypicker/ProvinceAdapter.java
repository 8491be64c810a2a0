/*
 * Adapter that shows each Area as one line of text holding its name. getView reuses a recycled row
 * when one is given and keeps a ViewHolder in the row's tag, so the row is inflated only once.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;

public class ProvinceAdapter extends BaseListViewAdapter<Area> {

    public ProvinceAdapter(Activity context) {
        super(context);
    }

    /**
     * When convertView is null, a new row is inflated and gets a holder in its tag. Otherwise the
     * holder is read back from the tag. Either way the row is bound to the Area at index.
     */
    @Override
    protected View getView(int index, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.text_item_layout, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init(getItem(index));
        return convertView;
    }

    @Override
    public void request(int pageNo) {

    }

    private static class ViewHolder {
        private Context context;
        private TextView titleView;

        public ViewHolder(Context context, View contentView) {
            this.context = context;
            // The inflated row itself is cast, so the root of text_item_layout must be a TextView.
            this.titleView = (TextView)contentView;
        }

        public void init(Area area) {
            this.titleView.setText(area.name);
        }

    }
}
