/*
 * Shows a pull-to-refresh list backed by GuanZhuAdapter, which is built with the string "2" and
 * with this fragment as its click listener. Both pull gestures hand the list to the adapter's
 * refreshDown or refreshUp. A row tap opens ShangJiaDetailsActivity with that row's target_id and
 * type.
 */
package com.norbetro.mallshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.lmsj.LMSJGuanZhuVo;
import com.norbetro.mallshop.ui.activity.lmsj.GuanZhuAdapter;
import com.norbetro.mallshop.ui.activity.lmsj.ShangJiaDetailsActivity;

public class GuanZhuFragment00 extends BaseFragment implements GuanZhuAdapter.OnItemClickListener{
    private PullToRefreshListView listView;
    private GuanZhuAdapter adapter;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent i) {
        listView = (PullToRefreshListView) findView(R.id.base_listview);
        // The "2" argument is what separates this list from GuanZhuFragment01, which passes "1" to
        // GuanZhuAdapter1.
        adapter = new GuanZhuAdapter(getActivity(),"2",this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView tv = (TextView) findView(R.id.empty_view);
        // The empty_view text shows in place of the list while the adapter has no rows.
        listView.setEmptyView(tv);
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
    protected int getLayoutResId() {
        return R.layout.fragment_guanzhu_00;
    }

    @Override
    public void onItemClick(LMSJGuanZhuVo vo) {
        // target_id goes under "STRING_EXTRA" and type under "STRING_EXTRA1"; the details screen
        // has to read both back under these keys.
        Intent intent = new Intent(getActivity(), ShangJiaDetailsActivity.class);
        intent.putExtra("STRING_EXTRA", vo.target_id);
        intent.putExtra("STRING_EXTRA1", vo.type);
        startActivity(intent);
    }
}
