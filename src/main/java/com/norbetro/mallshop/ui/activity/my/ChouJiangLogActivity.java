/*
 * Displays the user's lottery codes in a pull-to-refresh list backed by ChouJiangLogAdapter, which
 * starts its first page load as soon as it is constructed. Pulling down, or coming back from a
 * child activity with RESULT_OK, asks the adapter to reload from the start, with the list view
 * passed in.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

/**
 * 抽奖
 */

public class ChouJiangLogActivity extends TextHeaderActivity {
    private PullToRefreshListView listView;
    private ChouJiangLogAdapter adapter;

    public void setContentLayout() {

        setContentView(R.layout.activity_choujiang_list_layout);

    }


    public void initTitleBar() {

        initHeaderStyle(HeaderStyle.LEFT, "抽奖码");

    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        // Creating the adapter already triggers refreshDown(null), so data is requested before the
        // list view is set up.
        adapter = new ChouJiangLogAdapter(this);
        listView.setAdapter(adapter);
        // Only the pull-from-top gesture is enabled on this list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        TextView empty= (TextView) findViewById(R.id.empty_view);
        // The empty view shows while the adapter has no rows.
        listView.setEmptyView(empty);
        initRefreshListView(this, listView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshDown(listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshUp(listView);
            }
        });

    }

    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list as it is.
        if (resultCode == RESULT_OK) {
            adapter.refreshDown(listView);
        }
    }
}
