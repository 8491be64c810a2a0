/*
 * Shows the districts under one city and returns the user's choice to the caller. onCreate reads
 * the city id and region text from the intent, builds the request map and calls loadArea. The
 * response callback either finishes at once with the city, when there are no districts, or starts
 * a worker thread that converts names to pinyin, sorts them and posts the list to handler. The
 * handler fills the list the adapter reads. The side letter bar and the adapter's letter lookup
 * move the list to a letter group, and a row click builds the result intent.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.CityListAdapter;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.PinyinUtils;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.address.citypicker.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 区县 选择界面
 */

public class AreaPickerActivity extends Activity {
    /**
     * 地址选择的最后一级：列出 "areaID"（所选城市）下的区县，按拼音首字母排序。
     * 点击一个区县即返回：cityID 为传入的城市 id，areaID 为所选区县 id，area 为传入的地区名加空格加区县名。
     * 该城市没有下级区县时直接返回城市本身（不带 areaID）。
     * CityPickerActivity 以请求码 100 打开本页，收到结果后补上 provinceID 转交给它的调用方。
     */
    private ListView mListView;
    private SideLetterBar mLetterBar;
    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    /**
     * 所选城市的 id，作为 "pid" 查询其区县，并作为 "cityID" 返回
     */
    private String areaID;
    /**
     * 到目前为止的地区名，如 "四川 成都市"
     */
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        areaID = getIntent().getStringExtra("areaID");
        area = getIntent().getStringExtra("area");

        // initView comes first because it creates mAllCities and mCityAdapter, which the response
        // handler later fills.
        initView();

        // The request map holds user_id from Constant.geUserInfoVo and the city id as "pid".
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("pid", areaID);
        loadArea(map);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("选择区县");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAllCities = new ArrayList<>();
        mCityAdapter = new CityListAdapter(this, mAllCities);
        // areaID and area here are the values read in onCreate. The clicked row's id becomes
        // "areaID" and its name extends the region text, e.g. "四川 成都市" becomes "四川 成都市 武侯区".
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(int position, City city) {
                if (city == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("cityID", areaID);
                intent.putExtra("areaID", city.getId());
                intent.putExtra("area", area + " " + city.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        // getLetterPosition compares case-insensitively, so the bar's uppercase letters match the
        // lowercase pinyin. Because the list is sorted by first letter, this jumps to the top of
        // that group.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
    }

    /**
     * 没有下级区县时，所选城市就是最后一级
     */
    private void finishWithCity() {
        // The result carries cityID and area with no "areaID" extra, so getStringExtra("areaID")
        // on it yields null.
        Intent intent = new Intent();
        intent.putExtra("cityID", areaID);
        intent.putExtra("area", area);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadArea(HashMap<String, Object> params) {
        // Whatever map ToolUtil.createLinkString returns is merged into params before the body is
        // built. If it throws, the request still goes out with only user_id and pid.
        try {
            params.putAll(ToolUtil.createLinkString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求参数
        RequestBody body = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(this).yimiAddressArea(body).enqueue(new ProgressRequestCallback<BaseSequenceType<Area>>(this) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<Area>> call, Response<BaseSequenceType<Area>> response) {
                // A missing body stops here with no message, leaving the list empty.
                if (response.body() == null) {
                    return;
                }
                BaseSequenceType<Area> item = response.body();
                if (item.code == 200) {
                    final List<Area> datas = item.getList();
                    // No districts means the chosen city is the last level, so the page closes
                    // with the city result right away.
                    if (datas == null || datas.isEmpty()) {
                        finishWithCity();
                        return;
                    }
                    // 拼音转换和排序放在子线程，结果交给主线程的 handler 更新列表
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<City> cities = new ArrayList<>();
                            for (Area a : datas) {
                                City c = new City();
                                c.setId(a.id);
                                c.setName(a.name);
                                String pinyin = PinyinUtils.getPinYin(a.name);
                                // Names that give no pinyin get "#", so the comparator's
                                // substring(0, 1) always has a character. '#' sorts before every
                                // lowercase letter.
                                if (TextUtils.isEmpty(pinyin)) {
                                    pinyin = "#";
                                }
                                c.setPinyin(pinyin);
                                cities.add(c);
                            }
                            // Only the first pinyin character is compared. Collections.sort is
                            // stable, so "chengdu" and "chongqing" keep the server's order
                            // relative to each other.
                            Collections.sort(cities, new Comparator<City>() {
                                @Override
                                public int compare(City lhs, City rhs) {
                                    return lhs.getPinyin().substring(0, 1).compareTo(rhs.getPinyin().substring(0, 1));
                                }
                            });
                            // The list goes through the main-looper handler because the adapter
                            // and ListView are changed on the UI thread. what 0 is the only code
                            // the handler acts on.
                            Message message = Message.obtain();
                            message.obj = cities;
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    // Non-200 codes show the server message; ToastUtils shows nothing when it is
                    // empty.
                    ToastUtils.showToast(AreaPickerActivity.this, item.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<Area>> call, Throwable t) {

            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Replaces the contents of the same list object the adapter was built with.
                // setData then points the adapter at it and redraws the rows.
                mAllCities.clear();
                mAllCities.addAll((List<City>) msg.obj);
                mCityAdapter.setData(mAllCities);
            }
        }
    };
}
