/*
 * Shows a pull-to-refresh list backed by GongYingAdapter01, with an optional image carousel above
 * it built from the shared Constant.banner5 list. Pulling down or up hands the list to the
 * adapter's refreshDown or refreshUp, which do the loading. A row tap comes back through
 * onItemClick and opens GongYing01DetailsActivity with the row id. A carousel tap opens
 * WebViewActivity on the matching banner's link.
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
import com.norbetro.mallshop.ui.activity.lmsj.GongYing01DetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYingAdapter01;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GongYingFragment01 extends BaseFragment implements GongYingAdapter01.OnItemClickListener{
    private PullToRefreshListView listView;
    private GongYingAdapter01 adapter;
    private Banner banner_home;


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent i) {
        listView = (PullToRefreshListView) findView(R.id.base_listview);
        // The fragment is passed as the click listener, so the adapter reports row taps back to
        // onItemClick below.
        adapter = new GongYingAdapter01(getActivity(),this);
        listView.setAdapter(adapter);
        // BOTH turns on the pull-down and the pull-up gesture; the listener below sends each to
        // its own adapter method.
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


        banner_home = (Banner) findView(R.id.banner_home);
        // The null check comes first so size() is never called on null; with no banners the view
        // is GONE and takes no space above the list.
        if(Constant.banner5!=null&&Constant.banner5.size()>0){
            banner_home.setVisibility(View.VISIBLE);
            setBannerView(Constant.banner5);
        }else{
            banner_home.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(String id) {
        // The id travels under the key "STRING_EXTRA", so the details screen has to read it back
        // under that exact key.
        Intent intent = new Intent(getActivity(), GongYing01DetailsActivity.class).putExtra("STRING_EXTRA", id);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gongying_00;
    }


    /**
     * The banner calls displayImage once for each entry given to setImages; here those entries are
     * the imgurl strings collected in setBannerView, which is why path can be cast to String.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadImage(getActivity(), ((String) path), imageView);
        }
    }

    /**
     * Each BannerVo is mapped to its imgurl in list order, so carousel page N lines up with
     * banners.get(N). For example, with three banners, a tap on the second page gives position 1
     * and opens banners.get(1).link.
     */
    private void setBannerView(final List<LMSJHomeVo.BannerVo> banners){
        if(banners!=null&& banners.size()>0){
            List<String> list = new ArrayList<>();
            for(LMSJHomeVo.BannerVo vo:banners){
                list.add(vo.imgurl);
            }
            // banner style 1
            banner_home.setBannerStyle(1);
            banner_home.setImageLoader(new MyLoader());
            banner_home.setImages(list);
            banner_home.setBannerAnimation(Transformer.Default);
            // While autoplay is on, the carousel turns to the next page every 3000 ms.
            banner_home.setDelayTime(3000);
            banner_home.isAutoPlay(true);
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
            // indicator gravity 6
            banner_home.setIndicatorGravity(6) .setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    toWeb("",banners.get(position).link);
                }
            })
                    .start();
        }
    }



    /**
     * 打开web
     */
    private void toWeb(String title,String url){
        // Banner taps pass an empty title; the url and title go under the keys "url" and "title"
        // that WebViewActivity receives.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
    }


}
