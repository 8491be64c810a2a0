/*
 * Shows a pull-to-refresh list of news items with an optional image banner above it. The list's
 * data and paging live in ShiShiZiXunAdapter, which starts its first load in its constructor; a
 * pull-down gesture and an OK result from a started activity both call its refreshDown. Tapping a
 * row reaches this activity through OnItemClickListener and opens NewsDetailsActivity, while
 * tapping a banner page opens WebViewActivity with that banner's link. The banner reads
 * Constant.banner4 once in initView, so that list must already be filled when this screen opens
 * for the banner to appear.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShiShiZiXunActivity extends TextHeaderActivity implements ShiShiZiXunAdapter.OnItemClickListener {

    private PullToRefreshListView listView;
    private ShiShiZiXunAdapter adapter;

    private Banner banner_home;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home_menu_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "实时资讯");
    }


    @Override
    public void initView() {
        listView = findViewById(R.id.base_listview);
        adapter = new ShiShiZiXunAdapter(this, this);
        listView.setAdapter(adapter);
        // Only the pull-down gesture is enabled in this mode, so refreshes reach the adapter
        // through refreshDown.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        TextView emptyView = findViewById(R.id.empty_view);
        // The list shows this view in place of rows whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        initRefreshListView(ShiShiZiXunActivity.this, listView);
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

        banner_home = findViewById(R.id.banner_home);
        // A null or empty banner list hides the banner entirely instead of showing an empty pager.
        if (Constant.banner4 != null && Constant.banner4.size() > 0) {
            banner_home.setVisibility(View.VISIBLE);
            setBannerView(Constant.banner4);
        } else {
            banner_home.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the list from the start; other result codes leave it as it is.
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

    /**
     * The id goes into STRING_EXTRA for NewsDetailsActivity; this screen stays open underneath.
     */
    @Override
    public void onItemClick(String article_id) {
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        intent.putExtra("STRING_EXTRA", article_id);
        startActivity(intent);
    }


    //设置轮播图
    private void setBannerView(final List<LMSJHomeVo.BannerVo> banners) {
        if (banners == null || banners.size() <= 0) {
            return;
        }
        // One URL is collected per banner in the original order, so a page position in the click
        // listener indexes the same entry in banners.
        List<String> list = new ArrayList<>();
        for (final LMSJHomeVo.BannerVo elem : banners) {
            list.add(elem.imgurl);
        }

        banner_home.setBannerStyle(1);
        banner_home.setImageLoader(new MyLoader());
        banner_home.setImages(list);
        banner_home.setBannerAnimation(Transformer.Default);
        // Pages advance automatically every 3000 ms.
        banner_home.setDelayTime(3000);
        banner_home.isAutoPlay(true);
        banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner_home.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the tapped banner's link with an empty title.
                toWeb("", banners.get(position).link);
            }
        }).start();
    }

    /**
     * Glide-backed loader for the banner; path is cast to String because setImages is given the
     * URL strings built above.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadImage(ShiShiZiXunActivity.this, (String) path, imageView);
        }
    }

    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
