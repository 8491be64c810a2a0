/*
 * Lists the cities or areas under one parent id and returns the tapped one to the caller as a
 * whole City object. onCreate reads the parent id and address text from the Intent, builds the
 * views, and sends the id as pid to the second address-area endpoint. On a 200 reply the areas
 * become City rows with pinyin on a worker thread, are sorted by first letter and are handed to
 * the main-thread handler, which fills the list the adapter shows. A tap ends the screen right
 * away with the City under "OBJECT_EXTRA".
 */
package com.norbetro.mallshop.ui.activity.address.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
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
 * 城市 选择界面
 */

public class HomeC2Activity extends Activity {
    private ListView mListView;
    private SideLetterBar mLetterBar;
    /**
     * Backing list shared with the adapter; only the handler adds to it, on the main thread, once
     * the worker thread has finished.
     */
    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    /**
     * Parent id from the caller's Intent, sent as pid; null if the caller gave none.
     */
    private String areaID;
    /**
     * Address text from the caller's Intent; nothing in this class reads it after onCreate.
     */
    private String area;

    private boolean isArea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        areaID = getIntent().getStringExtra("areaID");
        area = getIntent().getStringExtra("area");

        // initView must come first, so the adapter exists before any response reaches the handler.
        initView();

        HashMap<String, Object> map = new HashMap<>();
        // Only pid is set here; loadCity merges in more entries before sending.
        map.put("pid", areaID);
        loadCity(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a RESULT_OK return under request code 100, the child's ids and area text are copied
        // and this screen's id is added as provinceID.
        if (RESULT_OK == resultCode && requestCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("provinceID", areaID);
            intent.putExtra("cityID", data.getStringExtra("cityID"));
            intent.putExtra("areaID", data.getStringExtra("areaID"));
            intent.putExtra("townID", data.getStringExtra("townID"));
            intent.putExtra("area", data.getStringExtra("area"));
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    /**
     * Sets up the title, back button, adapter, list and side letter bar; the adapter starts on the
     * empty mAllCities list.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("选择城市");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAllCities = new ArrayList<>();
        mCityAdapter = new CityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(int position, City city) {

                // The whole City goes back under "OBJECT_EXTRA"; HomeCityActivity reads it with
                // getSerializableExtra, so City has to stay Serializable.
                Intent intent = new Intent();
                intent.putExtra("OBJECT_EXTRA", city);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Moves the list to the row the adapter gives for the letter touched on the side
                // bar.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        // 返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Posts params as JSON to yimiAddressArea2. On code 200 the areas are converted and sorted off
     * the main thread. Any other code shows the server message in a toast. A null body or null
     * list returns without changing the screen.
     */
    private void loadCity(HashMap<String, Object> params) {


        try {
            // Entries from ToolUtil.createLinkString are merged into params. If it throws, the
            // trace is printed and the unchanged params are still sent.
            params.putAll(ToolUtil.createLinkString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求参数
        RequestBody body = RetrofitUtil.createJsonRequest(params);

        Call<BaseSequenceType<Area>> call = NetworkRequest.getInstance(this).yimiAddressArea2(body);
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<Area>>(this) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<Area>> call, Response<BaseSequenceType<Area>> response) {

                if (response.body() == null) {
                    return;
                }
                BaseSequenceType<Area> item = response.body();
                if (item != null) {
                    if (item.code == 200) {
                        final List<Area> datas = item.getList();
                        if (datas == null) {
                            return;
                        }
                        // Conversion and sorting run on a separate thread. Results reach the views
                        // only through the handler, so mAllCities and the adapter are touched on
                        // the main thread alone.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<City> cities = new ArrayList<>();

                                for (Area area : datas) {
                                    City c = new City();
                                    c.setId(area.id);
                                    c.setName(area.name);
                                    String pinyin = PinyinUtils.getPinYin(area.name);
                                    // A pinyin that starts with "zhongqing" is replaced whole by
                                    // "chongqing", so it sorts under C and not Z.
                                    if(pinyin.startsWith("zhongqing")){
                                        pinyin = "chongqing";
                                    }
                                    c.setPinyin(pinyin);
                                    cities.add(c);
                                }
                                Collections.sort(cities, new CityComparator());
                                Message message = Message.obtain();
                                message.obj = cities;
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        ToastUtils.showToast(HomeC2Activity.this, item.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<Area>> call, Throwable t) {

            }
        });
    }

    /**
     * Compares only the first pinyin character. Collections.sort is stable, so cities with the
     * same initial keep the server's order. Every pinyin must have at least one character, because
     * substring(0, 1) needs it.
     */
    private class CityComparator implements Comparator<City> {
        @Override
        public int compare(City lhs, City rhs) {
            String lhsSortLetters = lhs.getPinyin().substring(0, 1);
            String rhsSortLetters = rhs.getPinyin().substring(0, 1);
            return lhsSortLetters.compareTo(rhsSortLetters);
        }
    }

    /**
     * Made during construction on the main thread, so it handles messages there. Message 0 holds
     * the sorted list, which is appended to mAllCities before the adapter gets it, so a repeat
     * delivery would list each city twice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mAllCities.addAll((ArrayList<City>) msg.obj);
                mCityAdapter.setData(mAllCities);
            }
        }
    };

}
