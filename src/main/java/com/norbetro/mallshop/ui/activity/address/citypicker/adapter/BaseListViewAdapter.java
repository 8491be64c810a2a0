/*
 * Keeps the loaded rows in its own list and tracks the highest page merged so far. refreshDown and
 * refreshUp only remember the pull-to-refresh view and choose a page number. The subclass's
 * request does the loading and must report back through notifiData, which merges the page, redraws
 * the list and ends the refresh spinner. Row views come from the two-argument getView the subclass
 * supplies.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表 Adapter 基类（配合 PullToRefreshListView 使用）。
 * 下拉 refreshDown 请求第 0 页并替换数据，上拉 refreshUp 请求下一页并追加数据；
 * 子类在 request(page) 中发请求，成功后调用 notifiData 交回数据，并结束下拉/上拉的刷新状态。
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected Activity mContext;
    protected LayoutInflater layoutInflater;

    /**
     * Owned by the adapter: only notifiData changes it, and getItem indexes it directly.
     */
    private final List<T> datas = new ArrayList<>();
    /**
     * 已加载到的页码（第一页为 0）
     */
    private int currentPage = 0;
    /**
     * 上拉没有更多数据时是否提示
     */
    private boolean showNoMoreTip;
    /**
     * The last non-null view passed in. It is kept across calls so notifiData can stop its
     * spinner.
     */
    private PullToRefreshBase<?> refreshView;

    public BaseListViewAdapter(Activity context) {
        this(context, true);
    }

    /**
     * @param showNoMoreTip 上拉加载不到更多数据时是否提示"没有更多数据"
     */
    public BaseListViewAdapter(Activity context, boolean showNoMoreTip) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.showNoMoreTip = showNoMoreTip;
    }

    /**
     * 下拉刷新：重新请求第一页。首次加载时还没有列表控件，传 null。
     */
    public void refreshDown(PullToRefreshBase<?> view) {
        if (view != null) {
            refreshView = view;
        }
        // Page 0 makes notifiData clear the old rows, whatever currentPage was.
        request(0);
    }

    /**
     * 上拉加载：请求下一页。
     */
    public void refreshUp(PullToRefreshBase<?> view) {
        if (view != null) {
            refreshView = view;
        }
        // Example: after pages 0 and 1 have loaded, this asks for page 2.
        request(currentPage + 1);
    }

    /**
     * 请求成功后交回一页数据：第 0 页（或 refresh 为 true）替换原有数据，其他页追加到末尾。
     *
     * @param list    这一页的数据，可为 null
     * @param refresh true 表示不论页码都替换原有数据
     * @param page    这一页的页码
     */
    public void notifiData(List<T> list, boolean refresh, int page) {
        boolean empty = list == null || list.isEmpty();
        // A refresh with a later page also resets: with refresh true and page 3 the rows are
        // cleared, then currentPage becomes max(0, 3) = 3.
        if (refresh || page == 0) {
            datas.clear();
            currentPage = 0;
        }
        if (!empty) {
            datas.addAll(list);
            // An empty page leaves currentPage unchanged, so after an empty page 2 the next
            // pull-up asks for page 2 again.
            currentPage = Math.max(currentPage, page);
        } else if (page > 0 && showNoMoreTip) {
            ToastUtils.showToast(mContext.getString(R.string.uchat_no_more_data));
        }
        notifyDataSetChanged();
        // Only a refresh that is running is ended, so a first load made with no view does nothing
        // here.
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 请求第 page 页（第一页为 0），成功后调用 notifiData
     */
    public abstract void request(int page);

    /**
     * Subclasses build rows here; the parent ViewGroup from the framework call is not passed on.
     */
    protected abstract View getView(int position, View convertView);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }
}
