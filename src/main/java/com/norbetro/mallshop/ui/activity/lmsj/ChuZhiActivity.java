/*
 * Shows a single fixed category list with pull-to-refresh in both directions, with a banner above
 * it built from Constant.banner2. The refresh gestures are passed on to ChuZhiAdapter. A tap on an
 * item opens ChuZhiDetailsActivity, and any returning screen with RESULT_OK reloads the list from
 * the start.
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

//                            处置区
public class ChuZhiActivity extends TextHeaderActivity implements ChuZhiAdapter.OnItemClickListener {
    private PullToRefreshListView listView;
    private ChuZhiAdapter adapter;
    private Banner banner_home;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home_menu_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "招标处置");
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        // The activity is both the context and the item-click listener passed to the adapter.
        adapter = new ChuZhiAdapter(this, this);
        listView.setAdapter(adapter);
        // Both gestures are enabled: pulling down calls refreshDown and pulling up calls
        // refreshUp.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView eptView = (TextView) findViewById(R.id.empty_view);
        listView.setEmptyView(eptView);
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

        banner_home = (Banner) findViewById(R.id.banner_home);
        // The banner is hidden when there is no banner data, so no empty area is left above the
        // list.
        if (Constant.banner2 != null && Constant.banner2.size() > 0) {
            banner_home.setVisibility(View.VISIBLE);
            setBannerView(Constant.banner2);
        } else {
            banner_home.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads on any RESULT_OK, whatever the request code was.
            adapter.refreshDown(listView);
        }
    }

    /**
     * The switch has no cases, so clicks are handled only by the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }


    @Override
    public void onItemClick(String id) {
        // The item id is passed under "STRING_EXTRA", the same key ChuZhi003Activity uses when it
        // opens this detail screen.
        Intent intent = new Intent(this, ChuZhiDetailsActivity.class);
        intent.putExtra("STRING_EXTRA", id);
        startActivity(intent);

    }

    /**
     * Builds the image list from each imgurl in order, plays every 3000 ms, and opens the tapped
     * item's link in the web view with an empty title.
     */
    private void setBannerView(final List<LMSJHomeVo.BannerVo> banners) {
        if (banners == null || banners.size() <= 0) {
            return;
        }
        List list = new ArrayList();
        for (LMSJHomeVo.BannerVo bannerVo : banners) {
            list.add(bannerVo.imgurl);
        }
        banner_home.setBannerStyle(1);
        banner_home.setImageLoader(new MyLoader());
        banner_home.setImages(list);
        banner_home.setBannerAnimation(Transformer.Default);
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

                // position indexes banners directly, because the images were added in the same
                // order.
                toWeb("", banners.get(position).link);

            }
        }).start();
    }

    /**
     * path is one of the imgurl strings from setBannerView, which the String cast relies on.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadImage(ChuZhiActivity.this, (String) path, imageView);
        }
    }

    /**
     * Opens url in WebViewActivity under the given title.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(ChuZhiActivity.this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
