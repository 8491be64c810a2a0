/*
 * Shows the cities under a region chosen earlier and returns the chosen place to the caller.
 * onCreate reads the parent id and the address text so far from the Intent, builds the views, then
 * sends the parent id and the user id to the address-area endpoint. The returned areas become City
 * rows on a worker thread, get pinyin, are sorted by first letter and are handed to the
 * main-thread handler, which fills the list behind the adapter. A tap opens AreaPickerActivity
 * under request code 100, and its result is passed back with the province id added.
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
 * 城市 选择界面
 */

public class CityPickerActivity extends Activity {
    private ListView mListView;
    private SideLetterBar mLetterBar;
    /**
     * Backing list shared with the adapter; only the handler adds to it, on the main thread, after
     * the worker thread has built and sorted the cities.
     */
    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    /**
     * Parent region id from the caller's Intent; it is sent as pid and returned as provinceID.
     * getStringExtra gives null if the extra is missing.
     */
    private String areaID;
    /**
     * Address text built so far; each tapped city's name is appended after one space, for example
     * "Guangdong" and "Shenzhen" give "Guangdong Shenzhen".
     */
    private String area;

    /**
     * Picks what a tap does: true returns the city at once, false opens the next-level picker. It
     * starts false and this class never sets it again, so taps open AreaPickerActivity.
     */
    private boolean isArea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        areaID = getIntent().getStringExtra("areaID");
        area = getIntent().getStringExtra("area");

        // initView has to run before loadCity so that the adapter and list exist when the handler
        // delivers the cities.
        initView();

        HashMap<String,Object> map = new HashMap<>();
        // user_id comes from Constant.geUserInfoVo, and the parent id goes in as pid; loadCity
        // adds more entries before sending.
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("pid",areaID);
        loadCity(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 100, the code used to start AreaPickerActivity,
        // is handled; a cancel leaves this screen open. The city, area and town ids and the full
        // area text are copied from the child's result and the province id is added, so the caller
        // gets every level in one Intent.
        if (RESULT_OK == resultCode && requestCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("provinceID",areaID);
            intent.putExtra("cityID",data.getStringExtra("cityID"));
            intent.putExtra("areaID",data.getStringExtra("areaID"));
            intent.putExtra("townID",data.getStringExtra("townID"));
            intent.putExtra("area",data.getStringExtra("area"));
            setResult(RESULT_OK,intent);
            finish();
        }


    }

    /**
     * Sets up the title, back button, adapter, list and side letter bar; the adapter starts on the
     * empty mAllCities list that the handler fills later.
     */
    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("选择城市");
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

                if(isArea){
                    Intent intent = new Intent();
                    intent.putExtra("provinceID",areaID);
                    intent.putExtra("cityID",city.getId());
                    intent.putExtra("area",area +" "+city.getName());
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // The tapped city's id becomes the child's parent id and the longer address
                    // text goes with it; the answer comes back in onActivityResult under code 100.
                    Intent intent = new Intent(CityPickerActivity.this,AreaPickerActivity.class);
                    intent.putExtra("areaID",city.getId());
                    intent.putExtra("area",area +" "+city.getName());
                    startActivityForResult(intent,100);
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
                // Scrolls the list to the row the adapter gives for the letter touched on the side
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
     * Posts params as a JSON body. On code 200 the returned areas become sorted City rows off the
     * main thread. Any other code shows the server message in a toast. A null body or null list
     * returns without changing the screen.
     */
    private void loadCity(HashMap<String, Object> params) {


        try {
            // Entries returned by ToolUtil.createLinkString are merged into params. If it throws,
            // the trace is printed and the request still goes out with the original entries.
            params.putAll(ToolUtil.createLinkString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求参数
        RequestBody body = RetrofitUtil.createJsonRequest(params);

        Call<BaseSequenceType<Area>> call = NetworkRequest.getInstance(this).yimiAddressArea(body);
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
                        // Pinyin conversion and sorting run on a new thread. The result reaches
                        // the views only through the handler, because views and mAllCities are
                        // touched on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<City> cities = new ArrayList<>();

                                for (Area area : datas) {
                                    City c = new City();
                                    c.setId(area.id);
                                    c.setName(area.name);
                                    String pinyin = PinyinUtils.getPinYin(area.name);
                                    // Any pinyin that starts with "zhongqing" is replaced whole by
                                    // "chongqing", so that city sorts under C, not Z.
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
                        ToastUtils.showToast(CityPickerActivity.this, item.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<Area>> call, Throwable t) {

            }
        });
    }

    /**
     * Orders cities by the first character of their pinyin only. Collections.sort is stable, so
     * two cities that both start with "s" keep the order the server sent. Each pinyin must be
     * non-empty, since substring(0, 1) needs one character.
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
     * Built while the activity is constructed on the main thread, so messages are handled there.
     * Message 0 carries the sorted list. It is appended to mAllCities and the adapter is then
     * given the list, so a second delivery would add every city again.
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
