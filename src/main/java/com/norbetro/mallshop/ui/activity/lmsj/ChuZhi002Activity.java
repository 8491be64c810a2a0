/*
 * Shows the ChuZhi002Adapter list under the header title "我的收藏". Pull gestures map to the
 * adapter's refreshDown and refreshUp, and a RESULT_OK return reloads from the top. A tapped row's
 * article_id opens ChuZhiDetailsActivity; the adapter decides which rows get that far.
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

public class ChuZhi002Activity extends TextHeaderActivity implements ChuZhi002Adapter.OnItemClickListener {
    private PullToRefreshListView listView;
    private ChuZhi002Adapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choujiang_list_layout2);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "我的收藏");
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.base_listview);
        // Passing this twice makes the activity both context and tap listener. The constructor
        // call already starts loading.
        adapter = new ChuZhi002Adapter(this, this);
        listView.setAdapter(adapter);
        // PULL_FROM_START allows pull-down only, so the pull-up branch runs only if the mode is
        // later changed to include the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        TextView textView = findViewById(R.id.empty_view);
        // The empty_view text is what shows when the adapter holds no rows.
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
        // The request code is ignored, so any RESULT_OK reloads. Details open through
        // startActivity, which delivers no result here.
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
        // ChuZhiDetailsActivity must look up the id under "STRING_EXTRA".
        intent.putExtra("STRING_EXTRA", article_id);
        startActivity(intent);
    }
}
