/*
 * Hosts a pull-to-refresh list backed by DayBaoJiaAdapter and, above it, an image carousel built
 * from the shared Constant.banner3 list. The adapter reports a tapped row's id back through
 * onItemClick, which opens DayBaoJiaDetailsActivity with that id. A tapped slide opens its link in
 * WebViewActivity. A RESULT_OK from an activity started for a result reloads the list from the
 * top.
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

/**
 * 今日报价
 */
public class DayBaoJiaActivity extends TextHeaderActivity  implements DayBaoJiaAdapter.OnItemClickListener{
    private PullToRefreshListView listView;
    private DayBaoJiaAdapter adapter;
    private Banner banner_home;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home_menu_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(TextHeaderActivity.HeaderStyle.LEFT, "今日报价");
    }
    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        // The activity serves as both the context and the row-click listener.
        adapter=new DayBaoJiaAdapter(this,this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        TextView emptyTv = (TextView) findViewById(R.id.empty_view);
        // The empty view takes the list's place whenever the adapter has no rows.
        listView.setEmptyView(emptyTv);
        initRefreshListView(this, listView);
        // Both pull directions simply delegate to the adapter, handing it the list view.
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
        // The carousel is shown and configured only if the shared list holds at least one entry;
        // otherwise it is hidden and never set up.
        if (Constant.banner3!=null&&Constant.banner3.size()>0){
            banner_home.setVisibility(View.VISIBLE);
            setBannerView(Constant.banner3);
        }else{
            banner_home.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reuses the pull-down path, so the list reloads from the top after a child activity
        // reports RESULT_OK.
        if (resultCode==RESULT_OK){
            adapter.refreshDown(listView);
    }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    public void onItemClick(String id) {
        Intent intent = new Intent(this, DayBaoJiaDetailsActivity.class);
        // The row id travels under the "STRING_EXTRA" key.
        intent.putExtra("STRING_EXTRA", id);
        startActivity(intent);
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each path is one of the imgurl strings collected in setBannerView, so the String
            // cast holds, and GlideUtils loads it into the slide's view.
            GlideUtils.loadImage(DayBaoJiaActivity.this, (String) path, imageView);
        }
    }

    private void setBannerView(final List<LMSJHomeVo.BannerVo> bannerVos){
        if (bannerVos != null&&bannerVos.size()>0) {
            // Images are added in the same order as bannerVos, so a clicked slide's position is
            // also its index into bannerVos.
            List<String> images = new ArrayList<>();
            for (LMSJHomeVo.BannerVo bannerVo : bannerVos) {
                images.add(bannerVo.imgurl);
            }
            banner_home.setBannerStyle(1);
            banner_home.setImageLoader(new MyLoader());
            banner_home.setImages(images);
            banner_home.setBannerAnimation(Transformer.Default);
            // Each slide stays for 3000 ms, that is 3 seconds, before auto-play moves on.
            banner_home.setDelayTime(3000);
            banner_home.isAutoPlay(true);
            // The page-change callbacks are empty, because slide changes need no handling here.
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
            //设置指示器的位置，小点的位置
            banner_home.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    LMSJHomeVo.BannerVo bannerVo = bannerVos.get(position);
                    // Opens the clicked slide's link with an empty title.
                    toWeb("",bannerVo.link);

                }
            }).start();
        }
    }
    /**
     * Passes the title and URL to WebViewActivity under the "title" and "url" keys.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
