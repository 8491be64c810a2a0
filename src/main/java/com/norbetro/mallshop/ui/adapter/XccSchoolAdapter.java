/*
 * Shows YiMiGoodListVo goods as auction cards with an image, a name, a jingle, a starting price
 * and a bid-count line. The caller passes the list and a listener, and UpdateXccFaXianAdapter can
 * later replace the list and redraw all rows. Binding prefixes the price with "¥" and picks the
 * bid line from times_count. It then loads goods_image through GlideUtils and sets a click handler
 * that returns the bound YiMiGoodListVo.
 */
package com.norbetro.mallshop.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.home.YiMiGoodListVo;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class XccSchoolAdapter extends RecyclerView.Adapter<XccSchoolAdapter.ViewHolder> {
    private Activity context;
    /**
     * Held by reference; its size sets the row count, and its element at each position feeds one
     * card.
     */
    private List<YiMiGoodListVo> xHomeSchoolVoList = new ArrayList<>();
    private OnItemClickListener listener;

    public XccSchoolAdapter(Activity context, List<YiMiGoodListVo> xHomeSchoolVoList, OnItemClickListener listener) {
        this.context = context;
        this.xHomeSchoolVoList = xHomeSchoolVoList;
        this.listener = listener;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every visible card is rebound from
     * the new list, which must be non-null.
     */
    public void UpdateXccFaXianAdapter(List<YiMiGoodListVo> xHomeSchoolVoList) {
        this.xHomeSchoolVoList = xHomeSchoolVoList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView xcc_img_icon;
        TextView title_tv,address_tv,address_tv2,school_type_tv,range_tv,juli_tv;
        LinearLayout address_tv_ll;

        public ViewHolder(View view) {
            super(view);
            xcc_img_icon = view.findViewById(R.id.xcc_img_icon);
            title_tv = view.findViewById(R.id.title_tv);
            address_tv = view.findViewById(R.id.address_tv);
            address_tv2 = view.findViewById(R.id.address_tv2);
            school_type_tv = view.findViewById(R.id.school_type_tv);
            range_tv = view.findViewById(R.id.range_tv);
            juli_tv = view.findViewById(R.id.juli_tv);
            address_tv_ll = view.findViewById(R.id.address_tv_ll);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.xcc_home_all_context_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        YiMiGoodListVo xHomeSchoolVo = xHomeSchoolVoList.get(position);
        holder.title_tv.setText(xHomeSchoolVo.goods_name);
        holder.school_type_tv.setText(xHomeSchoolVo.goods_jingle);
        // Plain concatenation: a bidding_start_price of 99 shows as "¥99", with no rounding or
        // grouping applied here.
        holder.range_tv.setText("¥"+xHomeSchoolVo.bidding_start_price);
        // A times_count of 0 shows only the count, for example 3 gives "3次出价". Any other value
        // appends " | 预计", the DateUtils.FormatMissDayHome2 result and "后结束", meaning the expected
        // time until the auction ends.
        if (xHomeSchoolVo.times_count == 0) {
            holder.address_tv2.setText(xHomeSchoolVo.user_bidding_counts+"次出价");
        } else {
            holder.address_tv2.setText(xHomeSchoolVo.user_bidding_counts+"次出价"+ " | 预计"+ DateUtils.FormatMissDayHome2(xHomeSchoolVo.times_count)+"后结束");
        }
        // This is the overload without a transform; any rounding comes from the
        // SelectableRoundedImageView itself.
        GlideUtils.loadImage(context, xHomeSchoolVo.goods_image, holder.xcc_img_icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener gets the full goods record captured at bind time, so a later
                    // list swap cannot change what this tap reports.
                    listener.onItemClick(xHomeSchoolVo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return xHomeSchoolVoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type keeps each holder tied to one position in the recycled pool.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(YiMiGoodListVo xHomeSchoolVo);
    }
}
