/*
 * Screen with a pull-to-refresh list from GongYingAdapter and a banner of images taken from
 * Constant.banner5. The list refreshes downward and upward through the adapter, and tapping an
 * item opens GongYing00DetailsActivity with that item's id. The banner shows only if banner5 holds
 * entries when the view is set up. It auto-plays every 3000 ms, and tapping a slide opens
 * WebViewActivity with that slide's link and an empty title.
 */
package com.norbetro.mallshop.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.norbetro.mallshop.ui.activity.lmsj.GongYing00DetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYingAdapter;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GongYingFragment00 extends BaseFragment
        implements GongYingAdapter.OnItemClickListener {


    private PullToRefreshListView listView;
    private Banner banner_home;
    private GongYingAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gongying_00;
    }


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        listView = findView(R.id.base_listview);
        adapter = new GongYingAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // Mode BOTH turns on both pull directions, and the empty view shows while the adapter has
        // no rows.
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


        banner_home = findView(R.id.banner_home);
        // banner5 is read once here, so later changes to it do not update the banner.
        if (Constant.banner5!=null && Constant.banner5.size()>0 ){
            banner_home.setVisibility(View.VISIBLE);
            setBannerView(Constant.banner5);
        }else {
            banner_home.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(String id) {
        Intent intent = new Intent(getActivity(), GongYing00DetailsActivity.class);
        intent.putExtra("STRING_EXTRA",id);
        startActivity(intent);
    }


    /**
     * The image list keeps the order of banners, so a click position indexes straight back into
     * banners to find its link.
     */
    private void setBannerView(final List<LMSJHomeVo.BannerVo> banners) {
        if (banners==null || banners.size()<=0) return;
        List<String> list = new ArrayList<>();
        for (final LMSJHomeVo.BannerVo vo : banners) {
            list.add(vo.imgurl);
        }
        banner_home.setBannerStyle(1);
        banner_home.setImageLoader(new MyLoader());
        banner_home.setImages(list);//条幅图片集合，类型泛型
        banner_home.setBannerAnimation(Transformer.Default);
        banner_home.setDelayTime(3000);
        banner_home.isAutoPlay(true);
        // Every method of this listener is empty, so page changes trigger nothing here.
        banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // start is called after the loader, images, timing and listeners are set, so the banner is
        // built with all of them.
        banner_home.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                toWeb("", banners.get(position).link);
            }
        }).start();

    }


    /**
     * Connects the banner library's loader to GlideUtils. Each path it gets is one of the imgurl
     * strings, so the cast to String holds.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            GlideUtils.loadImage(getActivity(),(String)path,imageView);
        }

    }

    /**
     * Passes title and url as intent extras. Banner taps always pass an empty title.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
