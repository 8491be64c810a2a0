/*
 * Stand-in for com.stx.xhb.pagemenulibrary.PageMenuLayout of the PageMenuLayout library, which is
 * not served on Maven Central. Only what the app calls. A FrameLayout holding an androidx
 * ViewPager; setPageDatas splits the list into pages of rowCount x spanCount items, each page a
 * grid (RecyclerView) whose items are inflated from the creator's getLayoutId(), wrapped by
 * createHolder and filled by bindView. The first page is shown; page changes go to the listener
 * given to setOnPageListener. With a wrap_content height it takes the height of its tallest page.
 *
 * Items per page come from the layout XML: integer attributes pagemenu_row_count (default 3) and
 * pagemenu_span_count (default 4), looked up by name in the app's resources, so they work once the
 * app declares them (<attr name="pagemenu_row_count" format="integer"/> and
 * <attr name="pagemenu_span_count" format="integer"/>) and sets them on the view.
 */
package com.stx.xhb.pagemenulibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class PageMenuLayout extends FrameLayout {
    private final int rowCount;
    private final int spanCount;
    private final ViewPager viewPager;
    private final List<Object> datas = new ArrayList<>();
    private PageMenuViewHolderCreator creator;
    private ViewPager.OnPageChangeListener pageListener;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            int pageSize = rowCount * spanCount;
            return (datas.size() + pageSize - 1) / pageSize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int pageSize = rowCount * spanCount;
            int start = position * pageSize;
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            page.setNestedScrollingEnabled(false);
            page.setOverScrollMode(OVER_SCROLL_NEVER);
            page.setAdapter(new ItemAdapter(start, Math.min(pageSize, datas.size() - start)));
            container.addView(page, new ViewPager.LayoutParams());
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // setPageDatas replaces every page.
            return POSITION_NONE;
        }
    };

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowCount = Math.max(1, readIntAttr(context, attrs, "pagemenu_row_count", 3));
        spanCount = Math.max(1, readIntAttr(context, attrs, "pagemenu_span_count", 4));
        viewPager = new WrapHeightViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private static int readIntAttr(Context context, AttributeSet attrs, String name, int defValue) {
        if (attrs == null) {
            return defValue;
        }
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrId == 0) {
            return defValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            return a.getInt(0, defValue);
        } finally {
            a.recycle();
        }
    }

    /** Replaces all items and shows the first page. */
    public void setPageDatas(List<?> datas, PageMenuViewHolderCreator creator) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.creator = creator;
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(0, false);
        viewPager.requestLayout();
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /** The items of one page: datas[start, start + count). */
    private class ItemAdapter extends RecyclerView.Adapter<AbstractHolder> {
        private final int start;
        private final int count;

        ItemAdapter(int start, int count) {
            this.start = start;
            this.count = count;
        }

        @NonNull
        @Override
        public AbstractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            return creator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull AbstractHolder holder, int position) {
            holder.bindView(holder, datas.get(start + position), start + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /** A ViewPager that, unless its height is fixed, is as tall as its tallest page. */
    private static class WrapHeightViewPager extends ViewPager {
        WrapHeightViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The first pass makes the pages; then they are measured at their natural height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY) {
                return;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
