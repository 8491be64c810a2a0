/*
 * Drives the home tab: it fetches a signed home payload and rebuilds the screen from it, resolves
 * the current city from device location, and reloads the user profile on resume. A home request
 * builds a token and user_id map, has lmsjHome merge signing entries into it, posts it as JSON,
 * and on code 200 hands the result to setDataView. setDataView repopulates the keyword rows, paged
 * menus, hot list and banner, and copies several fields into static Constant members. Location
 * lookup picks an enabled provider, checks both location permissions, then geocodes the cached fix
 * or later updates and writes the locality into Constant.city and the label. Constant.city is
 * shared by the default set in onInitView, the city picker result, the geocoder and setCity, so
 * whichever writes last decides the label. onInitView binds every view before it starts the home
 * request and the location lookup, because both callbacks write to those views.
 */
package com.norbetro.mallshop.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.carbs.android.indicatorview.library.SimpleIndicatorView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.HomeNoVipDialog;
import com.norbetro.mallshop.customizedialog.HomeVipDialog;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.HomeCityActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.lmsj.CarDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi003Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhiActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhiDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.DayBaoJiaActivity;
import com.norbetro.mallshop.ui.activity.lmsj.DayBaoJiaDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYing00DetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYing01DetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYingActivity;
import com.norbetro.mallshop.ui.activity.lmsj.HomeDingYueActivity;
import com.norbetro.mallshop.ui.activity.lmsj.NewsDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ShangJiaDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ShiShiZiXunActivity;
import com.norbetro.mallshop.ui.activity.lmsj.VipBuySelectActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.adapter.XccHomeMenuAdapter;
import com.norbetro.mallshop.ui.view.CornerTransform;
import com.norbetro.mallshop.utils.ComUtil;
import com.norbetro.mallshop.utils.ToastUtils;
import com.stx.xhb.pagemenulibrary.PageMenuLayout;
import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Home tab. Loads the home payload on creation and on pull-to-refresh, and fills the banner,
 * keyword strips and paged menus from it. Renames the city label from the last known location, or
 * else from the first fix that names a city, and reloads the user profile on every resume.
 */
public class MainHomeFragment extends BaseFragment {
    /**
     * Filled by setBannerView from the payload's banner1 list; its images are loaded through
     * MyLoader.
     */
    private Banner banner_home;
    /**
     * Each page menu layout is paired with the indicator view of the same suffix, and only that
     * pair's init method sets the indicator's page count and current page.
     */
    private PageMenuLayout mPageMenuLayout;
    private SimpleIndicatorView entranceIndicatorView;
    private PageMenuLayout mPageMenuLayout3;
    private SimpleIndicatorView entranceIndicatorView3;
    private PageMenuLayout mPageMenuLayout4;
    private SimpleIndicatorView entranceIndicatorView4;
    private PageMenuLayout mPageMenuLayout5;
    private SimpleIndicatorView entranceIndicatorView5;
    private PageMenuLayout mPageMenuLayout6;
    private SimpleIndicatorView entranceIndicatorView6;
    /**
     * Single-column list of the payload's hot_bidding entries; a tap opens ChuZhiDetailsActivity
     * with the entry's project id.
     */
    private RecyclerView hot_zhaobiao_rc;
    /**
     * Shows the current city name, written by the default in onInitView, the picker result,
     * getAddress and setCity.
     */
    private TextView location_tv;
    /**
     * Assigned at the start of getLocation, before any provider check, and reused by the
     * permission result handler, getAddress and onDestroy.
     */
    private LocationManager locationManager;
    /**
     * Tapping it opens VipBuySelectActivity through onClick.
     */
    private ImageView vip_iv;

    /**
     * Pull-to-refresh container; only the pull-down refresh is enabled, and it reloads the home
     * payload.
     */
    private TwinklingRefreshLayout refresh;
    /**
     * Holds one chip per quick_search keyword; warp_ll2 holds the hot_search chips. setDataView
     * empties both before refilling, so repeated loads replace chips instead of appending.
     */
    private LinearLayout warp_ll;
    private LinearLayout warp_ll2;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_home;
    }

    /**
     * Image loader for the banner: each path is cast to String because setBannerView hands the
     * banner only URL strings, then loaded with Glide through GlideUtils.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String url = (String) path;
            GlideUtils.loadImage(getActivity(), url, imageView);
        }
    }

    /**
     * Binds views, wires refresh and clicks, then starts the home request and the location lookup;
     * the views are bound first because both async callbacks write to them.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        vip_iv = findView(R.id.vip_iv);
        hot_zhaobiao_rc = findView(R.id.hot_zhaobiao_rc);
        location_tv = findView(R.id.location_tv);
        // Resets the shared Constant.city to a fixed name and id each time the view is
        // initialised, so a city picked earlier is replaced until the picker, geocoder or setCity
        // writes again.
        Constant.city.setName("成都市");//默认成都
        Constant.city.setId("292");
        location_tv.setText("成都市");
        refresh = findView(R.id.refresh);
        // The refresh header view comes from ComUtil.refresh.
        refresh.setHeaderView(ComUtil.refresh(getActivity()));
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // getDataView only enqueues the request, so finishRefreshing runs at once and the
                // header closes without waiting for the new data.
                getDataView();
                refresh.finishRefreshing();

            }
        });
        warp_ll = findView(R.id.warp_ll);
        warp_ll2 = findView(R.id.warp_ll2);
        banner_home = findView(R.id.banner_home);
        mPageMenuLayout = findView(R.id.pagemenu);
        entranceIndicatorView = findView(R.id.simple_indicator_view_v);
        mPageMenuLayout3 = findView(R.id.pagemenu3);
        entranceIndicatorView3 = findView(R.id.simple_indicator_view_v3);
        mPageMenuLayout4 = findView(R.id.pagemenu4);
        entranceIndicatorView4 = findView(R.id.simple_indicator_view_v4);
        mPageMenuLayout5 = findView(R.id.pagemenu5);
        entranceIndicatorView5 = findView(R.id.simple_indicator_view_v5);
        mPageMenuLayout6 = findView(R.id.pagemenu6);
        entranceIndicatorView6 = findView(R.id.simple_indicator_view_v6);
        // Each id passed with true here has a matching case in onClick, which handles taps on
        // these views.
        findView(R.id.dingyue_ll, true);
        findView(R.id.vip_iv, true);
        findView(R.id.menu_01, true);
        findView(R.id.menu_02, true);
        findView(R.id.menu_03, true);
        findView(R.id.menu_04, true);
        findView(R.id.location_tv, true);
        findView(R.id.search_ll, true);
        // The home request is enqueued before the location lookup starts; neither waits for the
        // other.
        getDataView();
        getLocation();
    }


    /**
     * Picks a target activity by view id and starts it at the end. The city label is the
     * exception: it is launched for a result and handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.menu_01:
                intent = new Intent(getActivity(), ChuZhiActivity.class);
                break;
            case R.id.menu_02:
                intent = new Intent(getActivity(), DayBaoJiaActivity.class);
                break;
            case R.id.menu_03:
                intent = new Intent(getActivity(), ShiShiZiXunActivity.class);
                break;
            case R.id.menu_04:
                intent = new Intent(getActivity(), GongYingActivity.class);
                break;
            case R.id.dingyue_ll:
                intent = new Intent(getActivity(), HomeDingYueActivity.class);
                break;
            case R.id.vip_iv:
                intent = new Intent(getActivity(), VipBuySelectActivity.class);
                break;
            case R.id.location_tv:
                intent = new Intent(getActivity(), HomeCityActivity.class);
                // Request code 200 must match the check in onActivityResult, which reads the
                // chosen City from the result.
                startActivityForResult(intent, 200);
                // Clearing the intent stops the shared startActivity below from launching the
                // picker a second time without a result.
                intent = null;
                break;
            case R.id.search_ll:
                intent = new Intent(getActivity(), ChuZhi003Activity.class);
                break;
        }
        // Ids without a case leave intent null, so nothing is launched.
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Called after the profile loads; the null checks cover a response arriving when the label
     * isn't bound or Constant.city is null.
     */
    public void setCity() {
        if (location_tv != null && Constant.city != null) {
            location_tv.setText(Constant.city.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the current city alone. On success
        // the whole City object from "OBJECT_EXTRA" replaces Constant.city, so its id changes
        // along with its name.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            Constant.city = (City) data.getSerializableExtra("OBJECT_EXTRA");
            location_tv.setText(Constant.city.getName());
        }
    }

    /**
     * Opens WebViewActivity with the title and url extras; banner taps pass an empty title.
     */
    private void toWeb(String title, String url) {
        Intent intent_h5 = new Intent(getActivity(), WebViewActivity.class);
        intent_h5.putExtra("title", title);
        intent_h5.putExtra("url", url);
        startActivity(intent_h5);
    }

    /**
     * A fresh map is built on every call, so the signing entries lmsjHome adds never pile up from
     * an earlier request. Token and user_id come from Constant.geUserInfoVo.
     */
    public void getDataView() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", Constant.geUserInfoVo.token);
        hashMap.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjHome(hashMap);
    }

    /**
     * Runs on the main callback of a successful home response. The chip rows are cleared even when
     * result is null, so a null result leaves them empty. Menus are rebuilt only for non-empty
     * lists, so an empty list keeps the pages from the previous load.
     */
    public void setDataView(LMSJHomeVo result) {
        warp_ll.removeAllViews();
        warp_ll2.removeAllViews();
        if (result != null) {
            if (result.quick_search != null && result.quick_search.size() > 0) {
                for (final LMSJHomeVo.quickSearchKeyVo vo : result.quick_search) {
                    // Inflated with attachToRoot false so the row's layout params apply, then
                    // added by hand below.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_item, warp_ll, false);
                    TextView text_name = view.findViewById(R.id.text_name);
                    text_name.setText(vo.name);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The keyword and a fixed category label go to ChuZhi003Activity as
                            // its two string extras.
                            startActivity(new Intent(getActivity(), ChuZhi003Activity.class)
                                    .putExtra("STRING_EXTRA", vo.name)
                                    .putExtra("STRING_EXTRA1", "市场供求-采购")
                            );
                        }
                    });
                    warp_ll.addView(view);
                }
            }
            // Hot keywords get the same layout and the same category label as the quick_search
            // chips, only in the second row.
            if (result.hot_search != null && result.hot_search.size() > 0) {
                for (final LMSJHomeVo.quickSearchKeyVo vo : result.hot_search) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_item, warp_ll2, false);
                    TextView text_name = view.findViewById(R.id.text_name);
                    text_name.setText(vo.name);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivity(new Intent(getActivity(), ChuZhi003Activity.class)
                                    .putExtra("STRING_EXTRA", vo.name)
                                    .putExtra("STRING_EXTRA1", "市场供求-采购")
                            );
                        }
                    });
                    warp_ll2.addView(view);
                }
            }
            // Bidding keywords fill the first menu and market keywords fill menu 3; each menu's
            // clicks pass its own category label.
            if (result.rk_bidding != null && result.rk_bidding.size() > 0) {
                initPageMenuView(result.rk_bidding);
            }
            if (result.rk_market != null && result.rk_market.size() > 0) {
                initPageMenuView3(result.rk_market);
            }
            if (result.rk_car != null && result.rk_car.size() > 0) {
                // The car list is only stored in Constant.rk_car and is not drawn here; a null or
                // empty list keeps whatever was stored before.
                Constant.rk_car = result.rk_car;
            }
            if (result.special_list != null && result.special_list.size() > 0) {
                initPageMenuView5(result.special_list);
            }

            if (result.store_list != null && result.store_list.size() > 0) {
                initPageMenuView6(result.store_list);
            }

            // Span count 1 gives a single column. The orientation argument is VERTICAL,
            // which the next line sets again. Nested scrolling is off so the list moves with the
            // outer refresh layout instead of scrolling on its own.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            hot_zhaobiao_rc.setLayoutManager(layoutManager);
            hot_zhaobiao_rc.setNestedScrollingEnabled(false);
            // A new adapter is created on every load with the hot_bidding list; a tap passes the
            // item's project_id to ChuZhiDetailsActivity.
            XccHomeMenuAdapter menuAdapter = new XccHomeMenuAdapter(getActivity(), result.hot_bidding, new XccHomeMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String project_id) {
                    Intent intent = new Intent(getActivity(), ChuZhiDetailsActivity.class);
                    intent.putExtra("STRING_EXTRA", project_id);
                    startActivity(intent);
                }
            });
            hot_zhaobiao_rc.setAdapter(menuAdapter);
            // Only banner1 is shown in this fragment's banner.
            setBannerView(result.banner1);


            // Unlike rk_car, these Constant fields are overwritten on every successful load, with
            // null too if the payload lacks them.
            Constant.contact_number = result.contact_number;
            Constant.banner2 = result.banner2;
            Constant.banner3 = result.banner3;
            Constant.banner4 = result.banner4;
            Constant.banner5 = result.banner5;
            Constant.banner6 = result.banner6;
             // Membership popups need adv_window. Constant.isHomeShow is cleared as soon as it is
             // checked, so at most one VIP or non-VIP popup appears until something sets it back
             // to true. For a VIP the flag is cleared even when no popup shows: left_day "20"
             // parses to 20, fails the under-16 test, and nothing appears, while "5" shows the
             // popup with 5 days. An empty left_day also shows it.
             if (result.adv_window != null) {
                if (!TextUtils.isEmpty(result.is_vip) && result.is_vip.equals("1")) {// 是vip  v  不是vip x
                    if (Constant.isHomeShow) {
                        Constant.isHomeShow = false;
                        if (TextUtils.isEmpty(result.left_day) || Integer.parseInt(result.left_day) < 16) {
                            // The confirm flag isn't read: any click callback from this dialog
                            // opens VipBuySelectActivity.
                            new HomeVipDialog(getActivity(), new HomeVipDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(boolean confirm) {
                                    Intent intent = new Intent(getActivity(), VipBuySelectActivity.class);
                                    startActivity(intent);
                                }
                            }).showDialog("云帆平台提醒您\n会员还有" + result.left_day + "天过期\n将失去以下资格\n", result.adv_window.type2);

                        }
                    }
                } else {
                    if (Constant.isHomeShow) {
                        Constant.isHomeShow = false;
                        // Reached when is_vip is empty or anything other than "1"; the popup uses
                        // adv_window.type2 with an empty message.
                        new HomeNoVipDialog(getActivity(), new HomeNoVipDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(boolean confirm) {
                                Intent intent = new Intent(getActivity(), VipBuySelectActivity.class);
                                startActivity(intent);
                            }
                        }).showDialog("", result.adv_window.type2);
                    }
                }
            }
            // The subscription popup is not gated by Constant.isHomeShow. It appears on every
            // successful home response whose have_subscribe is "0", including each
            // pull-to-refresh. It reuses the adv_window payload, taking type1 where the VIP popups
            // take type2, so like them it needs adv_window present.
            if (result.adv_window != null && !TextUtils.isEmpty(result.have_subscribe) && result.have_subscribe.equals("0")) {//订阅
                // The confirm flag isn't read: any click callback opens HomeDingYueActivity.
                new HomeNoVipDialog(getActivity(), new HomeNoVipDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(boolean confirm) {
                        Intent intent = new Intent(getActivity(), HomeDingYueActivity.class);
                        startActivity(intent);
                    }
                }).showDialog("", result.adv_window.type1);
            }
        }


    }

    /**
     * Fills the first page menu with bidding keywords. The indicator count is the ceiling of size
     * / 12: 25 items give 25 / 12 = 2 with remainder 1, so 3 dots. Lists of 12 or fewer hide the
     * indicator.
     */
    private void initPageMenuView(List<LMSJHomeVo.quickSearchKeyVo> result) {
        if (result != null && result.size() > 0) {
            mPageMenuLayout.setPageDatas(result, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View itemView) {
                    // initView caches the text view once per holder; bindView sets the keyword and
                    // a click that opens ChuZhi003Activity with the keyword and this menu's
                    // category label.
                    return new AbstractHolder<LMSJHomeVo.quickSearchKeyVo>(itemView) {
                        private TextView textName;

                        @Override
                        protected void initView(View itemView) {
                            textName = itemView.findViewById(R.id.text_name);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final LMSJHomeVo.quickSearchKeyVo data, int position) {
                            textName.setText(data.name);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ChuZhi003Activity.class).putExtra("STRING_EXTRA", data.name).putExtra("STRING_EXTRA1", "招标处置"));

                                }
                            });

                        }
                    };
                }

                @Override
                public int getLayoutId() {
                    return R.layout.text_item2;
                }
            });
            if (result.size() > 12) {
                int count = result.size() / 12;
                if (result.size() % 12 > 0) {
                    count++;
                }
                entranceIndicatorView.setMIndicatorCount(count);
                entranceIndicatorView.setVisibility(View.VISIBLE);
            } else {
                entranceIndicatorView.setVisibility(View.GONE);
            }
            // The indicator returns to the first dot on every rebuild, and a new page listener
            // replaces the old one so the dot follows swipes.
            entranceIndicatorView.setIndex(0);
            mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    entranceIndicatorView.setIndex(position);
                }
            });
        }


    }

    /**
     * Same build as the first menu, for market keywords, with the category label the keyword chips
     * also use; it also counts pages as the ceiling of size / 12.
     */
    private void initPageMenuView3(List<LMSJHomeVo.quickSearchKeyVo> result) {
        if (result != null && result.size() > 0) {
            mPageMenuLayout3.setPageDatas(result, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View itemView) {
                    return new AbstractHolder<LMSJHomeVo.quickSearchKeyVo>(itemView) {
                        private TextView textName;

                        @Override
                        protected void initView(View itemView) {
                            textName = itemView.findViewById(R.id.text_name);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final LMSJHomeVo.quickSearchKeyVo data, int position) {
                            textName.setText(data.name);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ChuZhi003Activity.class).putExtra("STRING_EXTRA", data.name).putExtra("STRING_EXTRA1", "市场供求-采购"));

                                }
                            });

                        }
                    };
                }

                @Override
                public int getLayoutId() {
                    return R.layout.text_item2;
                }
            });
            if (result.size() > 12) {
                int count = result.size() / 12;
                if (result.size() % 12 > 0) {
                    count++;
                }
                entranceIndicatorView3.setMIndicatorCount(count);
                entranceIndicatorView3.setVisibility(View.VISIBLE);
            } else {
                entranceIndicatorView3.setVisibility(View.GONE);
            }
            entranceIndicatorView3.setIndex(0);
            mPageMenuLayout3.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    entranceIndicatorView3.setIndex(position);
                }
            });
        }

    }

    /**
     * Same build on the fourth menu pair, passing a third category label with the keyword.
     */
    private void initPageMenuView4(List<LMSJHomeVo.quickSearchKeyVo> result) {
        if (result != null && result.size() > 0) {
            mPageMenuLayout4.setPageDatas(result, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View itemView) {
                    return new AbstractHolder<LMSJHomeVo.quickSearchKeyVo>(itemView) {
                        private TextView textName;

                        @Override
                        protected void initView(View itemView) {
                            textName = itemView.findViewById(R.id.text_name);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final LMSJHomeVo.quickSearchKeyVo data, int position) {
                            textName.setText(data.name);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ChuZhi003Activity.class).putExtra("STRING_EXTRA", data.name).putExtra("STRING_EXTRA1", "拆车件"));

                                }
                            });

                        }
                    };
                }

                @Override
                public int getLayoutId() {
                    return R.layout.text_item2;
                }
            });
            if (result.size() > 12) {
                int count = result.size() / 12;
                if (result.size() % 12 > 0) {
                    count++;
                }
                entranceIndicatorView4.setMIndicatorCount(count);
                entranceIndicatorView4.setVisibility(View.VISIBLE);
            } else {
                entranceIndicatorView4.setVisibility(View.GONE);
            }
            entranceIndicatorView4.setIndex(0);
            mPageMenuLayout4.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    entranceIndicatorView4.setIndex(position);
                }
            });
        }

    }

    /**
     * Fills menu 5 with image-and-name specials. The indicator uses 4 per page: 9 items give 9 / 4
     * = 2 with remainder 1, so 3 dots; 4 or fewer hide it.
     */
    private void initPageMenuView5(List<LMSJHomeVo.SpecialVo> result) {
        if (result != null && result.size() > 0) {
            mPageMenuLayout5.setPageDatas(result, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View itemView) {
                    return new AbstractHolder<LMSJHomeVo.SpecialVo>(itemView) {
                        private ImageView xcc_menu_icon;
                        private TextView xcc_menu_tv;

                        @Override
                        protected void initView(View itemView) {
                            xcc_menu_icon = itemView.findViewById(R.id.xcc_menu_icon);
                            xcc_menu_tv = itemView.findViewById(R.id.xcc_menu_tv);

                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final LMSJHomeVo.SpecialVo data, int position) {
                            xcc_menu_tv.setText(data.name);
                            // A new corner transform with a 5 dp radius, converted to pixels, is
                            // built on each bind and passed to GlideUtils with the image URL.
                            CornerTransform transformation = new CornerTransform(getActivity(), ComUtil.dpToPx(getActivity(), 5));
                            transformation.setExceptCorner(false, false, false, false);
                            GlideUtils.loadImage(getActivity(), data.imgurl, xcc_menu_icon, transformation);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (data != null) {
                                        // Types "1" to "5" each open their own details screen with
                                        // target_id; "6" and "7" both open CarDetailsActivity and
                                        // differ only in the extra. Any other type does nothing.
                                        if (data.type.equals("1")) {
                                            Intent intent = new Intent(getActivity(), ChuZhiDetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            startActivity(intent);
                                        } else if (data.type.equals("2")) {
                                            Intent intent = new Intent(getActivity(), DayBaoJiaDetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            startActivity(intent);
                                        } else if (data.type.equals("3")) {
                                            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            startActivity(intent);
                                        } else if (data.type.equals("4")) {
                                            Intent intent = new Intent(getActivity(), GongYing00DetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            startActivity(intent);
                                        } else if (data.type.equals("5")) {
                                            Intent intent = new Intent(getActivity(), GongYing01DetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            startActivity(intent);
                                        } else if (data.type.equals("6")) {
                                            Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            // This extra is an int, 0 here and 1 for type "7",
                                            // stored under a key named like a string, so the
                                            // reader must fetch it as an int.
                                            intent.putExtra("STRING_EXTRA1", 0);
                                            startActivity(intent);
                                        } else if (data.type.equals("7")) {
                                            Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                                            intent.putExtra("STRING_EXTRA", data.target_id);
                                            intent.putExtra("STRING_EXTRA1", 1);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });


                        }
                    };
                }

                @Override
                public int getLayoutId() {
                    return R.layout.xcc_home_bottom_item;
                }
            });
            if (result.size() > 4) {
                int count = result.size() / 4;
                if (result.size() % 4 > 0) {
                    count++;
                }
                entranceIndicatorView5.setMIndicatorCount(count);
                entranceIndicatorView5.setVisibility(View.VISIBLE);
            } else {
                entranceIndicatorView5.setVisibility(View.GONE);
            }
            entranceIndicatorView5.setIndex(0);
            mPageMenuLayout5.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    entranceIndicatorView5.setIndex(position);
                }
            });
        }
    }

    /**
     * Fills menu 6 with stores, 4 per indicator page as in menu 5; a tap opens
     * ShangJiaDetailsActivity with the store_id.
     */
    private void initPageMenuView6(List<LMSJHomeVo.StoreVo> result) {
        if (result != null && result.size() > 0) {
            mPageMenuLayout6.setPageDatas(result, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View itemView) {
                    return new AbstractHolder<LMSJHomeVo.StoreVo>(itemView) {
                        private ImageView xcc_menu_icon;
                        private TextView xcc_menu_tv;

                        @Override
                        protected void initView(View itemView) {
                            xcc_menu_icon = itemView.findViewById(R.id.xcc_menu_icon);
                            xcc_menu_tv = itemView.findViewById(R.id.xcc_menu_tv);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final LMSJHomeVo.StoreVo data, int position) {
                            // An empty or null store_name leaves the text view's current text as
                            // it is.
                            if (!TextUtils.isEmpty(data.store_name)) {
                                xcc_menu_tv.setText(data.store_name);
                            }
                            CornerTransform transformation = new CornerTransform(getActivity(), ComUtil.dpToPx(getActivity(), 5));
                            transformation.setExceptCorner(false, false, false, false);
                            GlideUtils.loadImage(getActivity(), data.imgurl, xcc_menu_icon, transformation);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ShangJiaDetailsActivity.class);
                                    intent.putExtra("STRING_EXTRA", data.store_id);
                                    startActivity(intent);
                                }
                            });

                        }
                    };
                }

                @Override
                public int getLayoutId() {
                    return R.layout.xcc_home_menu_item04;
                }
            });
            if (result.size() > 4) {
                int count = result.size() / 4;
                if (result.size() % 4 > 0) {
                    count++;
                }
                entranceIndicatorView6.setMIndicatorCount(count);
                entranceIndicatorView6.setVisibility(View.VISIBLE);
            } else {
                entranceIndicatorView6.setVisibility(View.GONE);
            }
            entranceIndicatorView6.setIndex(0);
            mPageMenuLayout6.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    entranceIndicatorView6.setIndex(position);
                }
            });
        }
    }

    /**
     * Builds the URL list in the same order as the banner items, so the click position indexes
     * straight back into the list for its link. A null or empty list leaves the previous banner as
     * it is.
     */
    private void setBannerView(final List<LMSJHomeVo.BannerVo> result) {
        if (result != null && result.size() > 0) {
            List<String> imageUrls = new ArrayList<>();
            for (LMSJHomeVo.BannerVo vo : result) {
                imageUrls.add(vo.imgurl);
            }
            banner_home.setBannerStyle(1);// 设置轮播样式
            // Auto-play advances every 3000 ms.
            banner_home.setDelayTime(3000);//设置图片轮播时间
            banner_home.setIndicatorGravity(6);
            banner_home.setImageLoader(new MyLoader());
            banner_home.setImages(imageUrls);// 设置要显示的图片
            banner_home.setBannerAnimation(Transformer.Default);//设置轮播动画
            banner_home.isAutoPlay(true);//设置是否自动轮播
            banner_home.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The position indexes the same list the URLs came from, so a tap opens that
                    // item's link in the web view with an empty title.
                    toWeb("", result.get(position).link);
                }
            });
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
            // The settings above take effect when start() runs, so it has to come last.
            banner_home.start();
        }

    }

    /**
     * Signs and sends the home request, then hands a code 200 result to setDataView. The signing
     * entries from ToolUtil.createLinkString are merged into the caller's map; if signing throws,
     * the trace is printed and the request goes out with only the original entries. Any other code
     * shows the server message as a toast.
     */
    public void lmsjHome(HashMap<String, Object> hashMap) {
        try {
            hashMap.putAll(ToolUtil.createLinkString(getActivity(), hashMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(hashMap);
        Call<BaseObjectType<LMSJHomeVo>> call = NetworkRequest.getInstance(getActivity())
                .lmsjHome(requestBody);
        call.enqueue(
                new ProgressRequestCallback<BaseObjectType<LMSJHomeVo>>(getActivity(), getString(R.string.uchat_net_load)) {

                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJHomeVo>> call, Response<BaseObjectType<LMSJHomeVo>> response) {
                        // Retrofit gives a null body for non-2xx HTTP responses, so those are
                        // dropped without a toast.
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<LMSJHomeVo> baseObjectType = response.body();
                        if (baseObjectType.code == 200) {
                            setDataView(baseObjectType.result);
                        } else {
                            ToastUtils.showToast(baseObjectType.message);
                        }

                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJHomeVo>> call, Throwable t) {

                    }

                }
        );
    }

    /**
     * Request code that ties the permission request in getLocation to the case in
     * onRequestPermissionsResult.
     */
    public static final int LOCATION_CODE = 301;
    /**
     * Chosen provider; stays null until getLocation finds an enabled one.
     */
    private String locationProvider = null;

    /**
     * Picks an enabled provider, preferring GPS over network, and returns if neither is enabled,
     * leaving the default city. From API 23 on, both fine and coarse permissions must already be
     * granted, or both are requested and the lookup continues in onRequestPermissionsResult; below
     * 23 they are granted at install time.
     */
    private void getLocation() {
        //1.获取位置管理器
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //2.获取位置提供器，GPS或是NetWork
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
            Log.e("TAG", "定位方式GPS");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Log.e("TAG", "定位方式Network");
        } else {
            Log.e("TAG", "没有可用的位置提供器");
            return;
        }
        //3.获取上次的位置，一般第一次运行，此值为null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both must be granted; if either is missing, both are requested again.
            int mFineFlag = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            int mCoarseFlag = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (mFineFlag == PackageManager.PERMISSION_GRANTED && mCoarseFlag == PackageManager.PERMISSION_GRANTED) {
                Location location = locationManager.getLastKnownLocation(locationProvider);
                // Without a cached fix, updates are requested at most every 3000 ms or 1 m. The
                // listener geocodes each fix through getAddress. Updates are removed there once a
                // fix geocodes to an address, or in onDestroy.
                if (location != null) {
                    Log.e("TAG", "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                    getAddress(location);
                } else {
                    //监视地理位置变化，第二个和第三个参数分别为更新的最短时间minTime和最短距离minDistace
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                }
            } else {
                // Requested through the activity, with the order fine then coarse, which the
                // result handler relies on when it reads grantResults[0] and [1].
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            // Same cached-fix-or-updates path as above, without the runtime permission check.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                Log.e("TAG", "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                getAddress(location);
            } else {
                //监视地理位置变化，第二个和第三个参数分别为更新的最短时间minTime和最短距离minDistace
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }
    }

    // 位置监听器，位置变化时记录日志并取地址
    public LocationListener locationListener = new LocationListener() {
        //位置发生改变后调用
        public void onLocationChanged(android.location.Location location) {
            if (location != null) {
                Log.e("TAG", "监视地理位置变化-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                // Each fix is geocoded; getAddress removes this listener once a fix yields an
                // address, so later fixes stop arriving.
                getAddress(location);
            }
        }

        //provider 被用户关闭后调用
        public void onProviderDisabled(String provider) {
        }

        //provider 被用户开启后调用
        public void onProviderEnabled(String provider) {
        }

        // provider 状态变化时调用

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Runs the lookup again after the permission prompt. Here the network provider is preferred
     * over GPS; if neither is enabled, the provider from getLocation is kept. A cached fix is only
     * logged, not geocoded. Without one, updates are requested with 0 ms and 0 m, so every fix
     * goes to the listener until one geocodes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:
                // grantResults follows the requested order: index 0 is fine location, index 1
                // coarse.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == getActivity().getPackageManager().PERMISSION_GRANTED) {
                    try {
                        List<String> providers = locationManager.getProviders(true);
                        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                            locationProvider = LocationManager.NETWORK_PROVIDER;//网络定位
                        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                            locationProvider = LocationManager.GPS_PROVIDER;//GPS定位
                        }
                        //获取上次的位置，一般第一次运行，此值为null
                        Location location = locationManager.getLastKnownLocation(locationProvider);
                        if (location != null) {
                            //不为空,显示地理位置经纬度
                            Log.e("TAG", "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                        } else {
                            locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
                        }
                    } catch (SecurityException e) {
                        // Catches the SecurityException that location calls throw without
                        // permission.
                        e.printStackTrace();
                    }
                } else {
                    //没有获取到权限，做特殊处理
                    Log.e("TAG", "缺少权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reverse-geocodes one fix with the default locale and at most one result. On a non-empty
     * result, the locality becomes Constant.city's name, with its id unchanged, and the label's
     * text, and location updates stop. Any exception is printed and updates continue, so the next
     * fix retries. Returns the list or null; the callers shown ignore it.
     */
    private List<Address> getAddress(Location location) {
        List<Address> addList = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                // 取得经纬度
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                addList = geocoder.getFromLocation(
                        latitude, longitude, 1);
                Log.e("TAG", "获取地址信息：" + addList.toString());
                if (addList != null && addList.size() > 0) {
                    Constant.city.setName(addList.get(0).getLocality());
                    location_tv.setText(addList.get(0).getLocality());
                    locationManager.removeUpdates(locationListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addList;
    }

    // 页面销毁时停止定位，监听器不再留住本页面
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when getLocation never ran, so there is no listener to remove.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * The profile is reloaded on every resume, including the return from the city picker; its
     * callback then shows Constant.city's name again.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", Constant.geUserInfoVo.token);
        hashMap.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjCenterInfo(hashMap);
    }

    /**
     * Same signing, JSON body and error handling as lmsjHome, for the profile endpoint. A code 200
     * result replaces Constant.geUserMeVo and re-shows the city name.
     */
    public void lmsjCenterInfo(HashMap<String, Object> hashMap) {
        try {
            hashMap.putAll(ToolUtil.createLinkString(getActivity(), hashMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(hashMap);
        Call<BaseObjectType<GeUserMeVo>> call = NetworkRequest.getInstance(getActivity())
                .lmsjCenterInfo1(requestBody);
        call.enqueue(
                new ProgressRequestCallback<BaseObjectType<GeUserMeVo>>(getActivity(), getString(R.string.uchat_net_load)) {

                    @Override
                    public void onResponseCallback(Call<BaseObjectType<GeUserMeVo>> call, Response<BaseObjectType<GeUserMeVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<GeUserMeVo> baseObjectType = response.body();
                        if (baseObjectType.code == 200) {
                            // Stored for other code to read through Constant; this fragment only
                            // re-shows the city name after it.
                            Constant.geUserMeVo = baseObjectType.result;
                            setCity();
                        } else {
                            ToastUtils.showToast(baseObjectType.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<GeUserMeVo>> call, Throwable t) {
                    }
                }
        );
    }
}
