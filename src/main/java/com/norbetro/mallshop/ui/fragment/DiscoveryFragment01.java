/*
 * List screen that shows items from DiscoveryFragmentAdapter in a pull-to-refresh list that loads
 * in both directions. Pulling down calls refreshDown and pulling up calls refreshUp, and each gets
 * the list view. Tapping an item opens CarDetailsActivity with the item's article_id and the
 * number 1 as STRING_EXTRA1. Keywords set from outside are passed on to the adapter.
 */
package com.norbetro.mallshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.lmsj.LMSJHomeCarVo;
import com.norbetro.mallshop.ui.activity.lmsj.CarDetailsActivity;
import com.norbetro.mallshop.ui.activity.my.DiscoveryFragmentAdapter;

public class DiscoveryFragment01 extends BaseFragment
        implements DiscoveryFragmentAdapter.OnItemClickListener {


    private DiscoveryFragmentAdapter adapter;
    private PullToRefreshListView listView;

    /**
     * Ignored until onInitView has created the adapter, so keywords passed earlier are dropped.
     */
    public void setAdapterKeywords(String keywords) {
        if (adapter!=null){
            adapter.setKeywords(keywords);
        }
    }

    @Override
    protected int getLayoutResId() {
        // Uses the same layout as DiscoveryFragment00, so both need base_listview and empty_view
        // ids in it.
        return R.layout.fragment_discovery_00;
    }


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        listView = findView(R.id.base_listview);
        adapter = new DiscoveryFragmentAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView emptyView = findView(R.id.empty_view);
        listView.setEmptyView(emptyView);
        initRefreshListView(getActivity(), listView);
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
    public void onItemClick(LMSJHomeCarVo homeCarVo) {
        Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
        intent.putExtra("STRING_EXTRA",homeCarVo.article_id);
        // DiscoveryFragment00 opens the same activity with 0 here, which tells the two lists'
        // launches apart.
        intent.putExtra("STRING_EXTRA1",1);
        startActivity(intent);
    }
}
