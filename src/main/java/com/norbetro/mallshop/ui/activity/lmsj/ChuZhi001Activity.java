/*
 * Shows the ChuZhi001Adapter list under the header title "浏览足迹" and opens ChuZhiDetailsActivity
 * for a tapped row. initView wires the pull gestures to the adapter's refreshDown and refreshUp. A
 * RESULT_OK return reloads the list from the top. The activity is the adapter's listener and
 * receives only the article_id of rows the adapter lets through.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

public class ChuZhi001Activity extends TextHeaderActivity implements ChuZhi001Adapter.OnItemClickListener {
    private PullToRefreshListView listView;
    private ChuZhi001Adapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choujiang_list_layout2);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "浏览足迹");
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.base_listview);
        // The activity serves as both context and listener, and building the adapter already
        // starts the first load.
        adapter = new ChuZhi001Adapter(this, this);
        listView.setAdapter(adapter);
        // This mode enables pull-down only, so onPullUpToRefresh is reached only if the mode is
        // later widened to include the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        TextView textView = findViewById(R.id.empty_view);
        // The empty_view text shows while the adapter has no rows.
        listView.setEmptyView(textView);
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads. Details are opened with startActivity, which
        // returns no result, so that path never reaches here.
        if (resultCode == RESULT_OK) {
            adapter.refreshDown(listView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(String article_id) {
        Intent intent = new Intent(this, ChuZhiDetailsActivity.class);
        // The details screen must read the article_id under the "STRING_EXTRA" key.
        intent.putExtra("STRING_EXTRA", article_id);
        startActivity(intent);
    }
}
