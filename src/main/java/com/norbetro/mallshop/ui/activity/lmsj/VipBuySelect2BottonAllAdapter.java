/*
 * Shows a list of areas as tappable name cells, each styled as selected or not from its "selected"
 * field. A tap only hands the item to the OnItemClickListener; the adapter never changes selection
 * itself, and new styling appears only when updateAreaList supplies a fresh list and redraws
 * everything. The list is held by reference, not copied.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.lmsj.LMSJAreaListAllVo.AreaBaseVo;

import java.util.ArrayList;
import java.util.List;

public class VipBuySelect2BottonAllAdapter extends RecyclerView.Adapter<VipBuySelect2BottonAllAdapter.ViewHolder> {
    private Activity context;
    /**
     * The initial empty list is replaced by whatever the constructor receives.
     */
    private List<AreaBaseVo> areaList = new ArrayList<>();
    private OnItemClickListener listener;

    public VipBuySelect2BottonAllAdapter(Activity context, List<AreaBaseVo> areaList, OnItemClickListener listener) {
        this.context = context;
        this.areaList = areaList;
        this.listener = listener;
    }

    /**
     * The list must be non-null, because getItemCount calls size() on it.
     */
    public void updateAreaList(List<AreaBaseVo> areaList) {
        this.areaList = areaList;
        notifyDataSetChanged();
    }

    @Override
    public VipBuySelect2BottonAllAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.text_item3, viewGroup, false);
        VipBuySelect2BottonAllAdapter.ViewHolder viewHolder = new VipBuySelect2BottonAllAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.itemView.setTag(position);
        final AreaBaseVo areaBaseVo = areaList.get(position);
        viewHolder.text_name.setText(areaBaseVo.name);
        if (areaBaseVo.selected.equals("1")) {
            viewHolder.text_name.setBackgroundResource(R.drawable.aa_lmsj_bg04_1);
            viewHolder.text_name.setTextColor(context.getResources().getColor(R.color.c_C63B3B));
        } else {
            viewHolder.text_name.setBackgroundResource(R.drawable.aa_lmsj_bg04);
            viewHolder.text_name.setTextColor(context.getResources().getColor(R.color.c_4A4B4A));
        }
        viewHolder.text_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item is passed on unchanged; in the activity this leads to a save or
                    // delete request and a reload.
                    listener.onItemClick(areaBaseVo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so holders are not shared
        // between positions, and the second parameter of onCreateViewHolder actually receives this
        // type value.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;

        public ViewHolder(View itemView) {
            super(itemView);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AreaBaseVo item);
    }
}
