/*
 * Shows the activity-value history in a pull-to-refresh list backed by MineHuoYueLogAdapter. Only
 * pull-down is enabled. It calls the adapter's refreshDown with the list view.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

public class MineHuoYueLogActivity extends TextHeaderActivity {
    private PullToRefreshListView listView;
    private MineHuoYueLogAdapter adapter;
    @Override
    public void setContentLayout() {
        // Uses the activity_balance_log layout, which supplies the base_listview and empty_view
        // ids read below.
        setContentView(R.layout.activity_balance_log);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "活跃值明细");
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.base_listview);
        adapter = new MineHuoYueLogAdapter(this);
        listView.setAdapter(adapter);
        // PULL_FROM_START offers only the pull-down gesture, so the pull-up handler below is
        // registered but not reached by pulling.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        TextView emptyTv = findViewById(R.id.empty_view);
        // empty_view is shown in place of the list while the adapter has no rows.
        listView.setEmptyView(emptyTv);
        initRefreshListView(this, listView);
        //使用Pull-to-Refresh上下拉事件监听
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

}
