/*
 * Lists bidding orders under segment tabs with a pull-to-refresh list. The starting tab comes from
 * the "TYPE" extra (default 0), which selects the tab, moves the indicator and sets the adapter's
 * first state filter through getState. Later tab taps move the indicator and pass a new filter to
 * the adapter, while pull down and pull up are handed to the adapter's refreshDown and refreshUp.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

public class JingJiaOrderListActivity extends TextHeaderActivity implements OnTabSelectListener {

    /***
     * 竞价订单列表
     */
    private PullToRefreshListView listView;
    private JingJiaOrderListAdapter adapter;

    /***
     * tab指示器
     */
    private Indicator indicator;
    /**
     * Holds the last value getState produced; each call overwrites it.
     */
    private String state_type = "";
    private int type;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_jingjia_order_list);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(TextHeaderActivity.HeaderStyle.LEFT, "竞价订单");
    }

    @Override
    public void initView() {
        //接受传递过来的选中的tab标签
        type = getIntent().getIntExtra("TYPE", 0);
        //获取资源文件array.xml中tab标签
        String[] titles = getResources().getStringArray(R.array.jingjia_order_tab_array);
        SegmentTabLayout segmentTabLayout = (SegmentTabLayout) findViewById(R.id.segment_tab_layout);
        segmentTabLayout.setOnTabSelectListener(this);
        //加载tab
        segmentTabLayout.setTabData(titles);
        //设置选中的tab
        segmentTabLayout.setCurrentTab(type);

        //tablayout下方的指示的
        indicator = (Indicator) findViewById(R.id.tab_indicator);
        // Moves the indicator to the starting tab so it matches setCurrentTab.
        indicator.scroll(type);


        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        /***
         *0,全部 1,竞价中 2,购买中 3,已成交
         */
        adapter = new JingJiaOrderListAdapter(this, getState(type));
        listView.setAdapter(adapter);
        // BOTH enables pull down to refresh and pull up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        // The empty view shows while the adapter has no rows.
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

    }


    /***
     * 0,全部 1,竞价中 2,购买中 3,已成交
     * @return
     */
    public String getState(int position) {

        // Maps a tab index to the state filter, e.g. tab 2 gives "1"; tab 0 or any index outside 0
        // to 3 gives "", meaning no filter.
        switch (position) {
            case 0:
                state_type = "";
                break;
            case 1://竞价中
                state_type = "0";
                break;
            case 2://购买中
                state_type = "1";
                break;
            case 3://已成交
                state_type = "2";
                break;
            default:
                state_type = "";
                break;
        }

        return state_type;
    }


    @Override
    public void onTabSelect(int position) {
        // The indicator is moved first, then the adapter gets the filter for the new tab.
        indicator.scroll(position);
        /***
         *0,全部 1,竞价中 2,购买中 3,已成交
         */
        adapter.setState_type(getState(position));
    }

    /**
     * Tapping the current tab again does nothing.
     */
    @Override
    public void onTabReselect(int position) {


    }


    /**
     * Only passes the result on to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
