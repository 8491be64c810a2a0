/*
 * Shows a searchable, pull-to-refresh list of listings filtered by keyword, city and one of four
 * categories, with a banner above it that matches the category. The activity reads the starting
 * category label and keyword from the intent and the city from the shared Constant.city, then
 * builds a ChuZhi003Adapter that loads its first page right away. Later changes go through the
 * adapter's update methods: the category picker, the city screen result and the search button each
 * reload the list. The field type is shared by the banner choice, the detail-screen routing and
 * the adapter, so each change of category updates all three together.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.HomeCityActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChuZhi003Activity extends TextHeaderActivity implements ChuZhi003Adapter.OnItemClickListener {
    private PullToRefreshListView listView;
    private ChuZhi003Adapter adapter;
    private ClearWriteEditText search_keyword_ct;
    private TextView search_city_tv, search_classly_tv;
    /**
     * Keyword last submitted; it is null when the launching intent carries no "STRING_EXTRA".
     */
    private String searckKey = "";
    private Banner banner_home;

    private OptionsPickerView pvOptions;
    /**
     * Picker entries, where an entry's index is its type code, so the order must stay the same as
     * the codes in the comment on type.
     */
    private List<String> sClassly = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choujiang_list_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "搜索");
    }

    /**
     * Category code kept in step with the adapter's own copy by updateTypeView; it also picks the
     * banner and the detail screen.
     */
    private int type = 0;// 0-招标处置 1-市场供求-采购 2-市场供求-供应 3-拆车件
    /**
     * Stays empty when Constant.city is null, and the adapter then uses its own default city id.
     */
    private String cityId = "";

    @Override
    public void initView() {
        sClassly.add("招标处置");
        sClassly.add("市场供求-采购");
        sClassly.add("市场供求-供应");
        sClassly.add("拆车件");
        // A missing or unknown label leaves type at 0; for example "拆车件" gives 3.
        String classly = getIntent().getStringExtra("STRING_EXTRA1");
        if (!TextUtils.isEmpty(classly)) {
            if (classly.equals("招标处置")) {
                type = 0;
            } else if (classly.equals("市场供求-采购")) {
                type = 1;
            } else if (classly.equals("市场供求-供应")) {
                type = 2;
            } else if (classly.equals("拆车件")) {
                type = 3;
            }
        }

        search_city_tv = (TextView) findViewById(R.id.search_city_tv);
        search_classly_tv = (TextView) findViewById(R.id.search_classly_tv);
        // The label is shown exactly as passed, even when it matched no category.
        search_classly_tv.setText(classly);
        if (Constant.city != null) {
            search_city_tv.setText(Constant.city.getName());
            cityId = Constant.city.getId();
        }
        banner_home = (Banner) findViewById(R.id.banner_home);
        search_city_tv.setOnClickListener(this);
        search_classly_tv.setOnClickListener(this);


        // Read before the adapter is built, because the adapter's constructor starts the first
        // request with this keyword.
        searckKey = getIntent().getStringExtra("STRING_EXTRA");
        search_keyword_ct = (ClearWriteEditText) findViewById(R.id.search_keyword_ct);
        search_keyword_ct.setText(searckKey);
        listView = (PullToRefreshListView) findViewById(R.id.base_listview);
        findViewById(R.id.searchTv).setOnClickListener(this);
        // Built only after the keyword, city and type are known, since construction already loads
        // the first page.
        adapter = new ChuZhi003Adapter(this, this, searckKey, cityId, type);
        listView.setAdapter(adapter);
        // Only the pull-down gesture is enabled, so the pull-up handler below is reached only if
        // the mode is changed.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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


        // options1 indexes sClassly and so is the new type code; for example, picking the third
        // entry gives 2, the adapter reloads the supply list and the banner switches to banner5.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String sClass = sClassly.get(options1);
                type = options1;
                if (adapter != null) {
                    adapter.updateTypeView(options1);
                }
                search_classly_tv.setText(sClass);
                showTypeBanner();
            }
        }).build();
        pvOptions.setPicker(sClassly);
        // Shows the banner for the category taken from the intent.
        showTypeBanner();
    }

    /**
     * Types 1 and 2 share banner5, and any other value leaves the current banner unchanged.
     */
    private void showTypeBanner() {
        if (type == 0) {
            setBannerView(Constant.banner2);
        } else if (type == 1) {
            setBannerView(Constant.banner5);
        } else if (type == 2) {
            setBannerView(Constant.banner5);
        } else if (type == 3) {
            setBannerView(Constant.banner6);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_city_tv: //城市
                // Request code 200 is the one onActivityResult checks for the chosen city.
                startActivityForResult(new Intent(this, HomeCityActivity.class), 200);
                break;
            case R.id.search_classly_tv: //分类
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.searchTv: //搜索
                // The keyword is read from the field when the button is tapped, and updateView
                // reloads the list from the first page.
                searckKey = search_keyword_ct.getText().toString();
                if (adapter != null) {
                    adapter.updateView(searckKey);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // The chosen city is stored in the shared Constant.city, so other screens read it
                // too. If its id is empty, the label changes but the list keeps its previous city
                // filter.
                Constant.city = (City) data.getSerializableExtra("OBJECT_EXTRA");
                search_city_tv.setText(Constant.city.getName());
                if (!TextUtils.isEmpty(Constant.city.getId())) {
                    adapter.updateCityView(Constant.city.getId());
                }
            }
        }
    }


    @Override
    public void onItemClick(String id) {
        // Types 0 to 2 each open their own detail screen, and any other value opens the car-parts
        // detail screen with an extra "STRING_EXTRA1" of 1.
        if (type==0){
            Intent intent = new Intent(this, ChuZhiDetailsActivity.class);
            intent.putExtra("STRING_EXTRA", id);
            startActivity(intent);
        }else if (type==1){
            Intent intent = new Intent(this, GongYing00DetailsActivity.class);
            intent.putExtra("STRING_EXTRA", id);
            startActivity(intent);
        }else if (type==2){
            Intent intent = new Intent(this, GongYing01DetailsActivity.class);
            intent.putExtra("STRING_EXTRA", id);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, CarDetailsActivity.class);
            intent.putExtra("STRING_EXTRA", id);
            intent.putExtra("STRING_EXTRA1", 1);
            startActivity(intent);
        }


    }

    /**
     * Leaves the current banner as it is when the list is null or empty. Otherwise it builds the
     * image list from each imgurl in order, plays every 3000 ms, and opens the tapped item's link
     * in the web view.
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
        // position indexes banners directly, which works because the image list was built in the
        // same order.
        banner_home.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                toWeb("", banners.get(position).link);
            }
        }).start();
    }
    /**
     * path is always one of the imgurl strings added in setBannerView, which is what the String
     * cast relies on.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadImage(ChuZhi003Activity.this, (String) path, imageView);
        }
    }
    /**
     * Opens the given url in WebViewActivity under the given title; banner taps pass an empty
     * title.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(ChuZhi003Activity.this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
