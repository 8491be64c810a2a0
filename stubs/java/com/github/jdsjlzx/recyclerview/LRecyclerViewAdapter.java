/*
 * Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter of the LRecyclerView library,
 * which is not served on Maven Central. Wraps the app's adapter: shows its rows at the same
 * positions with its own view types and holders, follows its change notifications, and adds one
 * footer row after them while LRecyclerView shows a loading or no-more text.
 */
package com.github.jdsjlzx.recyclerview;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The app's adapters use the row position as view type, so the footer takes a negative one. */
    private static final int TYPE_FOOTER = -10001;

    private final RecyclerView.Adapter innerAdapter;
    private String footerText;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // The footer comes and goes with the first/last row, so that case is redrawn whole.
                if (footerText != null && getInnerItemCount() == itemCount) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (footerText != null && getInnerItemCount() == 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    /** Set by LRecyclerView: the footer text, or null for no footer. */
    void setFooterText(String text) {
        boolean wasShown = hasFooter();
        footerText = text;
        boolean shown = hasFooter();
        int footerPosition = getInnerItemCount();
        if (wasShown && shown) {
            notifyItemChanged(footerPosition);
        } else if (wasShown) {
            notifyItemRemoved(footerPosition);
        } else if (shown) {
            notifyItemInserted(footerPosition);
        }
    }

    private boolean hasFooter() {
        return footerText != null && getInnerItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getInnerItemCount()) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footerText);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }
}
