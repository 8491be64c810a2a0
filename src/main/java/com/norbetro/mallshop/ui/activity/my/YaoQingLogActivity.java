/*
 * Lists invite records under two tabs, with pull-to-refresh in both directions. The tab listener
 * maps the selected tab to a cats value and hands it to the adapter, which reloads.
 * YaoQingLogAdapter does the loading and paging, and this activity only forwards tab changes, pull
 * gestures and OK results to it.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

public class YaoQingLogActivity extends TextHeaderActivity {

    private PullToRefreshListView listView;
    private YaoQingLogAdapter adapter;
    private TabLayout tab_layout;
    /**
     * The tab filter starts at "0" and is copied into the adapter at construction, so later
     * changes reach the adapter only through updateView.
     */
    private String cats="0";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_yaoqing_list_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,"邀请记录");
    }

    @Override
    public void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matching is done on the tab's displayed text: the tab labelled 直接邀请 gives "0",
                // and any other tab gives "1".
                if(tab.getText().toString().equals("直接邀请")){
                    cats="0";
                }else{
                    cats="1";
                }
                adapter.updateView(cats);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        listView = findViewById(R.id.base_listview);
        adapter = new YaoQingLogAdapter(this,cats);
        listView.setAdapter(adapter);
        // BOTH enables both pull directions, which the listener below routes to refreshDown and
        // refreshUp.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        // The list shows this view whenever the adapter has no items.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from any request code triggers refreshDown.
        if (resultCode == RESULT_OK) {
            adapter.refreshDown(listView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
