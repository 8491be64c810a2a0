/*
 * Lists the user's published entries in a pull-to-refresh list. ChuZhi0011Adapter loads the data,
 * and this activity drives it through refreshDown and refreshUp. Tapping an item routes by
 * article_type to one of six detail screens, passing article_id as STRING_EXTRA. A RESULT_OK
 * returned to this activity reloads the list from the start.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaVo;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

/**
 * 资源
 */
public class ChuZhi0011Activity extends TextHeaderActivity implements ChuZhi0011Adapter.OnItemClickListener {

    private PullToRefreshListView listView;
    private ChuZhi0011Adapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choujiang_list_layout2);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "我的发布");
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        // The activity is passed both as the context and as the OnItemClickListener that receives
        // onItemClick.
        adapter = new ChuZhi0011Adapter(this, this);
        listView.setAdapter(adapter);
        // With PULL_FROM_START only the pull-down gesture is offered, so refreshUp is reached only
        // if the mode is widened later.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        // The list shows empty_view whenever the adapter has no rows.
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
        // requestCode is not checked, so any result coming back with RESULT_OK triggers a reload
        // from the start.
        if (resultCode == Activity.RESULT_OK) {
            adapter.refreshDown(listView);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No ids are handled here; every click ends in default after the base handler runs.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onItemClick(LMSJDayBaoJiaVo lmsjDayBaoJiaVo) {
        // A null item is ignored.
        if (null != lmsjDayBaoJiaVo) {
            // article_type is compared as a string, and values other than "1" through "7" do
            // nothing.
            if (lmsjDayBaoJiaVo.article_type.equals("1")) {
                Intent intent = new Intent(this, ChuZhiDetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                startActivity(intent);
            } else if (lmsjDayBaoJiaVo.article_type.equals("2")) {
                Intent intent = new Intent(this, DayBaoJiaDetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                startActivity(intent);
            } else if (lmsjDayBaoJiaVo.article_type.equals("3")) {
                Intent intent = new Intent(this, NewsDetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                startActivity(intent);
            } else if (lmsjDayBaoJiaVo.article_type.equals("4")) {
                Intent intent = new Intent(this, GongYing00DetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                startActivity(intent);
            } else if (lmsjDayBaoJiaVo.article_type.equals("5")) {
                Intent intent = new Intent(this, GongYing01DetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                startActivity(intent);
            } else if (lmsjDayBaoJiaVo.article_type.equals("6")) {
                // Types 6 and 7 both open CarDetailsActivity and differ only in STRING_EXTRA1, 0
                // or 1, which picks lmsjCarDetails01 or lmsjCarDetails02 there along with the
                // matching contact fields.
                Intent intent = new Intent(this, CarDetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                intent.putExtra("STRING_EXTRA1",0);
                startActivity(intent);
            } else if (lmsjDayBaoJiaVo.article_type.equals("7")) {
                Intent intent = new Intent(this, CarDetailsActivity.class);
                intent.putExtra("STRING_EXTRA", lmsjDayBaoJiaVo.article_id);
                intent.putExtra("STRING_EXTRA1",1);
                startActivity(intent);
            }
        }

    }
}
