/*
 * Shows the area list for a city picked by the server, together with that city's name, and returns
 * the place chosen one level further down. onCreate builds the views and sends an empty parameter
 * map to the home-city endpoint. The reply carries a city name, shown at the top, and an area list
 * that a worker thread turns into sorted City rows and passes to the main-thread handler. A tap
 * opens HomeC2Activity under request code 100, and the City it returns is passed straight back to
 * this screen's caller.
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
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.CityListAdapter;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.HomeCity;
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

public class HomeCityActivity extends Activity {
    private ListView mListView;
    private SideLetterBar mLetterBar;
    /**
     * Backing list shared with the adapter, filled only by the handler on the main thread.
     */
    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    /**
     * Read from the caller's Intent but not sent; the request carries no parent id.
     */
    private String areaID;
    private String area;

    private boolean isArea = false;
    /**
     * Label that shows the city name from the reply; assigned in initView, which runs before the
     * request is sent.
     */
    private TextView location_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        areaID = getIntent().getStringExtra("areaID");
        area = getIntent().getStringExtra("area");

        // initView must run before loadCity, because the response handler writes to location_tv
        // and the adapter.
        initView();

        HashMap<String, Object> map = new HashMap<>();
        // The map starts empty; loadCity adds only what ToolUtil.createLinkString returns.
        loadCity(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return under code 100 comes from HomeC2Activity. Its Serializable
        // "OBJECT_EXTRA" City is copied unchanged into this screen's result.
        if (RESULT_OK == resultCode && requestCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("OBJECT_EXTRA", data.getSerializableExtra("OBJECT_EXTRA"));
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    private void initView() {
       location_tv= (TextView)findViewById( R.id.location_tv );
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
                // The tapped city's id becomes HomeC2Activity's pid, and only the city's own name
                // goes along as the area text.
                if (city != null) {
                    Intent intent = new Intent(HomeCityActivity.this, HomeC2Activity.class);
                    intent.putExtra("areaID", city.getId());
                    intent.putExtra("area", city.getName());
                    startActivityForResult(intent, 100);
                }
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
     * Posts params as JSON to LMSJHomeCity. On code 200 it shows the city name and then converts
     * area_list. Any other code shows the server message in a toast. A null body, result or area
     * list stops early; if only area_list is null, the name is still shown.
     */
    private void loadCity(HashMap<String, Object> params) {


        try {
            // Entries from ToolUtil.createLinkString are merged into params. If it throws, the
            // trace is printed and the request still goes out.
            params.putAll(ToolUtil.createLinkString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求参数
        RequestBody body = RetrofitUtil.createJsonRequest(params);

        Call<BaseObjectType<HomeCity>> call = NetworkRequest.getInstance(this).LMSJHomeCity(body);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<HomeCity>>(this) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<HomeCity>> call, Response<BaseObjectType<HomeCity>> response) {

                if (response.body() == null) {
                    return;
                }
                BaseObjectType<HomeCity> item = response.body();
                if (item != null) {
                    if (item.code == 200) {
                        HomeCity result = item.result;
                        if(result==null){
                            return;
                        }

                        // Runs on the callback's thread before the worker thread starts, so the
                        // name can show before the list does.
                        location_tv.setText( result.city_name );
                        final List<Area> datas = result.area_list;
                        if (datas == null) {
                            return;
                        }
                        // Pinyin conversion and sorting run off the main thread. The handler
                        // carries the result back so that views change only on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<City> cities = new ArrayList<>();

                                for (Area area : datas) {
                                    City c = new City();
                                    c.setId(area.id);
                                    c.setName(area.name);
                                    String pinyin = PinyinUtils.getPinYin(area.name);
                                    // A pinyin that begins with "zhongqing" is replaced whole by
                                    // "chongqing", so it sorts under C rather than Z.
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
                        ToastUtils.showToast(HomeCityActivity.this, item.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<HomeCity>> call, Throwable t) {

            }
        });
    }

    /**
     * Sorts on the first pinyin character only. Collections.sort is stable, so areas with the same
     * initial keep the server's order. An empty pinyin is not allowed, because substring(0, 1)
     * needs one character.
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
     * Created during construction on the main thread, so messages are handled there. Message 0
     * carries the sorted list; it is appended to mAllCities, so a second delivery would duplicate
     * rows, and the adapter is then given the list.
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
