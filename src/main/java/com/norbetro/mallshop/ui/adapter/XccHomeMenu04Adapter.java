/*
 * Renders LMSJHomeVo.StoreVo entries as image-and-name rows and forwards taps to a listener given
 * at construction. The data can later be swapped through UpdateXccHomeMenuAdapter, which replaces
 * the list reference and redraws every row. Binding reads the item at the position and fills the
 * name only when one is present. It then loads the image through GlideUtils with a corner
 * transform and attaches a click handler that returns that StoreVo.
 */
package com.norbetro.mallshop.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.view.CornerTransform;
import com.norbetro.mallshop.utils.ComUtil;

import java.util.ArrayList;
import java.util.List;

public class XccHomeMenu04Adapter extends RecyclerView.Adapter<XccHomeMenu04Adapter.ViewHolder> {
    private Activity context;
    private List<LMSJHomeVo.StoreVo> xHomeMenuVoList = new ArrayList<>();
    private OnItemClickListener listener;

    public XccHomeMenu04Adapter(Activity context, List<LMSJHomeVo.StoreVo> xHomeMenuVoList, OnItemClickListener listener) {
        this.context = context;
        this.xHomeMenuVoList = xHomeMenuVoList;
        this.listener = listener;
    }

    /**
     * Swaps the whole list without diffing, so notifyDataSetChanged rebinds all visible rows. The
     * new list must be non-null for getItemCount.
     */
    public void UpdateXccHomeMenuAdapter(List<LMSJHomeVo.StoreVo> xHomeMenuVoList) {
        this.xHomeMenuVoList = xHomeMenuVoList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView xcc_menu_icon;
        TextView xcc_menu_tv;

        public ViewHolder(View view) {
            super(view);
            xcc_menu_icon = view.findViewById(R.id.xcc_menu_icon);
            xcc_menu_tv = view.findViewById(R.id.xcc_menu_tv);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.xcc_home_menu_item04, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        LMSJHomeVo.StoreVo yiMiHomeData = xHomeMenuVoList.get(position);
        // When store_name is null or empty, setText is skipped and the TextView keeps the text it
        // already holds.
        if(!TextUtils.isEmpty(yiMiHomeData.store_name)){
            holder.xcc_menu_tv.setText(yiMiHomeData.store_name);
        }


        // Rebuilt per bind from 5 dp converted to pixels, then passed to GlideUtils with the image
        // URL.
        CornerTransform transform = new CornerTransform(context, ComUtil.dpToPx(context, 5));
        transform.setExceptCorner(false, false, false, false);

        GlideUtils.loadImage(context, yiMiHomeData.imgurl, holder.xcc_menu_icon, transform);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The callback receives the whole StoreVo captured for this position, not just
                    // its name.
                    listener.onItemClick(yiMiHomeData);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return xHomeMenuVoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so holders are recycled
        // only within the same position.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(LMSJHomeVo.StoreVo data);
    }
}
