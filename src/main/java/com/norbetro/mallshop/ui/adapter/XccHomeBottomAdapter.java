/*
 * Shows a list of LMSJHomeVo.SpecialVo entries as image-and-name rows and reports taps to a
 * caller-supplied listener. The activity passes the list and the listener to the constructor, and
 * RecyclerView then drives getItemCount, onCreateViewHolder and onBindViewHolder. Each bound row's
 * click hands its own SpecialVo back. There is no update method, so the caller must change the
 * same list and notify the adapter itself.
 */
package com.norbetro.mallshop.ui.adapter;

import android.app.Activity;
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

public class XccHomeBottomAdapter extends RecyclerView.Adapter<XccHomeBottomAdapter.ViewHolder> {
    private Activity context;
    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount calls size
     * on it.
     */
    private List<LMSJHomeVo.SpecialVo> xHomeMenuVoList = new ArrayList<>();
    private OnItemClickListener listener;

    public XccHomeBottomAdapter(Activity context, List<LMSJHomeVo.SpecialVo> xHomeMenuVoList, OnItemClickListener listener) {
        this.context = context;
        this.xHomeMenuVoList = xHomeMenuVoList;
        this.listener = listener;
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
                R.layout.xcc_home_bottom_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag records the bound position, but the click handler below uses the captured item
        // instead.
        holder.itemView.setTag(position);
        LMSJHomeVo.SpecialVo yiMiHomeData = xHomeMenuVoList.get(position);
        holder.xcc_menu_tv.setText(yiMiHomeData.name);

        // A new transform is built on every bind, from a 5 dp value converted to pixels for this
        // activity.
        CornerTransform transform = new CornerTransform(context, ComUtil.dpToPx(context, 5));
        transform.setExceptCorner(false, false, false, false);

        GlideUtils.loadImage(context, yiMiHomeData.imgurl, holder.xcc_menu_icon, transform);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Rebinding installs a new listener, so a recycled row reports the item it
                    // currently shows.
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
        // Each position becomes its own view type, so RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(LMSJHomeVo.SpecialVo data);
    }
}
