/*
 * Lists the user's orders under five status tabs, with the default tab taken from the TYPE extra.
 * Each tab position maps to a state code through the parallel TITLES and STATES arrays. One
 * OrderListAdapter serves every tab. Pulling down or up calls the adapter's refreshDown or
 * refreshUp. Selecting a tab passes the new state to setState_type, which reloads through the
 * adapter.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

/**
 * 我的订单：上方按状态分 tab（全部 / 待付款 / 已付款 / 已发货 / 已收货），下方为可上下拉刷新的订单列表。
 * TYPE（int）为初始选中的 tab，支付失败后传 1 打开“待付款”。
 */
public class OrderListActivity extends TextHeaderActivity {

    /**
     * Tab labels, indexed by tab position; must stay the same length and order as STATES.
     */
    private static final String[] TITLES = {"全部", "待付款", "已付款", "已发货", "已收货"};
    /**
     * 与 TITLES 一一对应的 state 参数，"" 为不筛选
     */
    private static final String[] STATES = {"", "10", "20", "30", "40"};

    private PullToRefreshListView listView;
    private OrderListAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_list_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "我的订单");
    }

    @Override
    public void initView() {
        // An out-of-range TYPE falls back to the "all" tab, so STATES[type] below never overflows;
        // for example, TYPE 7 or -1 becomes 0.
        int type = getIntent().getIntExtra("TYPE", 0);
        if (type < 0 || type >= TITLES.length) {
            type = 0;
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.order_tab_layout);
        for (int i = 0; i < TITLES.length; i++) {
            // The second argument selects the initial tab while it is added. The selection
            // listener is not attached yet, so it does not fire, and the adapter built below does
            // its own first load for that state.
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]), i == type);
        }

        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        // The adapter starts with the state of the initial tab; with TYPE 1 it filters on "10".
        adapter = new OrderListAdapter(this, STATES[type]);
        listView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which the listener below routes to the adapter.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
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

        // 初始 tab 已在上面选中，之后切换 tab 才重新加载
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position indexes STATES directly; for example, position 2 sends "20".
                adapter.setState_type(STATES[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
