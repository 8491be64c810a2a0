/*
 * Shows a pull-to-refresh list backed by GuanZhuAdapter1, which is built with the string "1" and
 * with this fragment as its click listener. Both pull gestures hand the list to the adapter's
 * refreshDown or refreshUp. A row tap opens ShangJiaDetailsActivity with the row's target_id and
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
import com.norbetro.mallshop.ui.activity.lmsj.GuanZhuAdapter1;
import com.norbetro.mallshop.ui.activity.lmsj.ShangJiaDetailsActivity;

public class GuanZhuFragment01 extends BaseFragment implements GuanZhuAdapter1.OnItemClickListener{
    private PullToRefreshListView listView;
    private GuanZhuAdapter1 adapter;
    @Override
    protected void onInitView(Bundle savedInstanceState, Intent i) {
        listView = (PullToRefreshListView) findView(R.id.base_listview);
        // The "1" argument is what separates this list from GuanZhuFragment00, which passes "2" to
        // GuanZhuAdapter.
        adapter = new GuanZhuAdapter1(getActivity(),"1",this);
        listView.setAdapter(adapter);
        // Both gestures are enabled, so the listener below routes pull-down to refreshDown and
        // pull-up to refreshUp.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView tv = (TextView) findView(R.id.empty_view);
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
        // This fragment uses the same fragment_guanzhu_00 layout as GuanZhuFragment00, so both
        // need the base_listview and empty_view ids.
        return R.layout.fragment_guanzhu_00;
    }

    @Override
    public void onItemClick(LMSJGuanZhuVo vo) {
        Intent intent = new Intent(getActivity(), ShangJiaDetailsActivity.class);
        intent.putExtra("STRING_EXTRA", vo.target_id);
        intent.putExtra("STRING_EXTRA1", vo.type);
        startActivity(intent);

    }
}
