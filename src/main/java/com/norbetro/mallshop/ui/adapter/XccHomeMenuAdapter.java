/*
 * Lists LMSJDayBaoJiaVo records as five text fields and reports the article_id of a tapped row,
 * but only for records whose can_view is "1". The caller supplies the list and the listener once,
 * in the constructor. There is no update method, so changes must be made to that same list and
 * announced by the caller. Each bind fills the texts straight from the record's fields and
 * installs a fresh click handler.
 */
package com.norbetro.mallshop.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaVo;

import java.util.ArrayList;
import java.util.List;

public class XccHomeMenuAdapter extends RecyclerView.Adapter<XccHomeMenuAdapter.ViewHolder> {

    private Activity context;
    /**
     * The constructor's list replaces this initial one and is read directly by every bind and
     * count.
     */
    private List<LMSJDayBaoJiaVo> xHomeMenuVoList = new ArrayList<>();
    private OnItemClickListener listener;

    public XccHomeMenuAdapter(Activity context, List<LMSJDayBaoJiaVo> xHomeMenuVoList, OnItemClickListener listener) {
        this.context = context;
        this.xHomeMenuVoList = xHomeMenuVoList;
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_tv01,text_tv02,text_tv03,text_tv04,text_tv05;

        public ViewHolder(View view) {
            super(view);
            text_tv01 = view.findViewById(R.id.text_tv01);
            text_tv02 = view.findViewById(R.id.text_tv02);
            text_tv03 = view.findViewById(R.id.text_tv03);
            text_tv04 = view.findViewById(R.id.text_tv04);
            text_tv05 = view.findViewById(R.id.text_tv05);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chuzi_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        LMSJDayBaoJiaVo lmsjDayBaoJiaVo = xHomeMenuVoList.get(position);
        // Fields map to text_tv01 through text_tv05 in this order: title, content, bidding status,
        // area id, add time.
        holder.text_tv01.setText(lmsjDayBaoJiaVo.article_title);
        holder.text_tv02.setText(lmsjDayBaoJiaVo.article_content);
        holder.text_tv03.setText(lmsjDayBaoJiaVo.bidding_status);
        holder.text_tv04.setText(lmsjDayBaoJiaVo.area_id);
        holder.text_tv05.setText(lmsjDayBaoJiaVo.add_time);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A tap on a record whose can_view is anything other than "1" does nothing. A
               // viewable record sends only its article_id string, not the whole record.
               if(lmsjDayBaoJiaVo.can_view.equals("1")) {
                   if (listener != null) {
                       listener.onItemClick(lmsjDayBaoJiaVo.article_id);
                   }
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
        // A distinct view type per position means a holder is reused only for the position it was
        // created for.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(String data);
    }
}
