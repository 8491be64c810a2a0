/*
 * Shows a paged list of YiMiGoodListVo items for either a category id or a keyword, with three
 * sort options in a top bar. onCreate reads both values from the intent, and initView wires the
 * views and starts the first load. Every reload goes through getGoodList, which builds a request
 * map from searchKey, gcId, pageNumber and the three itemType fields and hands it to yimiGoodList
 * to post. The response handler replaces the list on page 0 and appends on later pages, so
 * pageNumber must be set to 0 before any reload that should start over.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.home.YiMiGoodListVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.activity.product.ProductActivity;
import com.norbetro.mallshop.ui.adapter.XccSchoolAdapter;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the top bar, the search box and the back button. It is also
 * XccSchoolAdapter's item listener, because it passes itself into the adapter's constructor.
 */
public class SearchActivity  extends BaseActivity implements View.OnClickListener, XccSchoolAdapter.OnItemClickListener {

    private LRecyclerView lrv;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private XccSchoolAdapter adapter;
    private RelativeLayout empty_view;
    private TextView searchTv;
    private String searchKey = "";
    /**
     * When non-empty, the list is filtered by gc_id and the keyword is not sent.
     */
    private String gcId = "";


    /**
     * Anchor under which all three sort drop-downs are shown.
     */
    private LinearLayout top_ll;
    private LinearLayout top_item_01_ll;
    private LinearLayout top_item_02_ll;
    private LinearLayout top_item_03_ll;

    private TextView top_item_01_tv;
    private TextView top_item_02_tv;
    private TextView top_item_03_tv;

    private ImageView top_item_01_iv;
    private ImageView top_item_02_iv;
    private ImageView top_item_03_iv;
    private TextView tv_title;

    /**
     * 顶部排序条件：0 为不排序，1、2 为两种排序方式
     */
    private int itemType01 = 0;                                     //起拍价
    /**
     * After any top-bar tap, at most one of the three itemType fields is non-zero. This holds
     * because onClick zeroes the other two before a drop-down can set its own.
     */
    private int itemType02 = 0;                                     //竞价次数
    private int itemType03 = 0;                                     //结束时间


    /**
     * Zero-based value sent as "page". Load-more increments it before the request, and a failure
     * or a bodiless response steps it back, so the next load-more asks for the same page again.
     * Example: at page 2 a load-more sends 3, and on failure it returns to 2.
     */
    private int pageNumber = 0;                                                     //分页参数

    /**
     * Backing list shared with XccSchoolAdapter. The response handler changes it in place and then
     * passes it to UpdateXccFaXianAdapter.
     */
    private List<YiMiGoodListVo> yiMiGoodListVoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_activity);
        // Either extra may be absent and come back null. getGoodList tests both with
        // TextUtils.isEmpty, so null behaves like an empty value.
        searchKey = getIntent().getStringExtra("STRING_EXTRA");
        gcId = getIntent().getStringExtra("type_intent");
        initView();
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }


    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        searchTv = findViewById(R.id.searchTv);
        top_ll = findViewById(R.id.top_ll);
        top_item_01_ll = findViewById(R.id.top_item_01_ll);
        top_item_02_ll = findViewById(R.id.top_item_02_ll);
        top_item_03_ll = findViewById(R.id.top_item_03_ll);

        top_item_01_tv = findViewById(R.id.top_item_01_tv);
        top_item_02_tv = findViewById(R.id.top_item_02_tv);
        top_item_03_tv = findViewById(R.id.top_item_03_tv);

        top_item_01_iv = findViewById(R.id.top_item_01_iv);
        top_item_02_iv = findViewById(R.id.top_item_02_iv);
        top_item_03_iv = findViewById(R.id.top_item_03_iv);

        top_item_01_ll.setOnClickListener(this);
        top_item_02_ll.setOnClickListener(this);
        top_item_03_ll.setOnClickListener(this);

        findViewById(R.id.serachView).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);


        searchTv.setText(searchKey);
        tv_title.setText(searchKey);

        lrv = findViewById(R.id.life_lrv);
        empty_view = findViewById(R.id.empty_view);

        lrv.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false));
        lrv.setRefreshProgressStyle(23);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(22);
        // Starts hidden and is shown only when page 0 comes back empty.
        empty_view.setVisibility(View.GONE);

        // The same list object backs this adapter and the response handler. LRecyclerViewAdapter
        // wraps the adapter for LRecyclerView.
        adapter = new XccSchoolAdapter(SearchActivity.this, yiMiGoodListVoList, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);

        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load),
                getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));

        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 0, so the response handler clears the list
                // instead of appending to it.
                pageNumber = 0;
                getGoodList();
            }
        });
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNumber++;
                getGoodList();
            }
        });
        // The first load is page 0 with no sort, since all itemType fields start at 0.
        getGoodList();
    }

    /**
     * 获取商品列表
     */
    private void getGoodList() {
        // Needs Constant.geUserInfoVo to be non-null; SplashActivity.toLogin fills it from saved
        // preferences. Example: with gcId empty, searchKey "shoe" and itemType02 = 1 at page 0,
        // the map holds user_id, page 0, goods_name "shoe" and user_bidding_counts 1.
        HashMap<String, Object> param = new HashMap<>();
        param.put("user_id", Constant.geUserInfoVo.user_id);
        param.put("page", pageNumber);
        // gc_id takes precedence: when gcId is set, goods_name is left out even if searchKey has
        // text.
        if (TextUtils.isEmpty(gcId)) {
            if (!TextUtils.isEmpty(searchKey)) param.put("goods_name", searchKey);
        } else {
            param.put("gc_id", gcId);
        }
        // Each sort is sent only when it is non-zero, as the value 1 or 2; a value of 0 leaves its
        // key out.
        if (itemType01 != 0) param.put("bidding_start_price", itemType01);
        if (itemType02 != 0) param.put("user_bidding_counts", itemType02);
        if (itemType03 != 0) param.put("user_bidding_time", itemType03);
        yimiGoodList(param);
    }


    public void yimiGoodList(HashMap<String, Object> params) {
        try {
            // Merges the map that ToolUtil.createLinkString returns for these params into the same
            // map. If it throws, the request is still sent with the fields already present.
            params.putAll(ToolUtil.createLinkString(SearchActivity.this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);

        // ProgressRequestCallback receives the loading string. Results come back through
        // onResponseCallback or onFailureCallback.
        NetworkRequest.getInstance(SearchActivity.this).yimiGoodList(requestBody).enqueue(new ProgressRequestCallback<BaseSequenceType<YiMiGoodListVo>>(SearchActivity.this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<YiMiGoodListVo>> call, Response<BaseSequenceType<YiMiGoodListVo>> response) {

                if (null == response.body()) {
                    // An error status (no body) ends the load as a failure does.
                    if (pageNumber > 0) pageNumber--;
                    // refreshComplete gets the current item count, which ends the refresh or
                    // load-more state without changing the list.
                    lrv.refreshComplete(yiMiGoodListVoList.size());
                    return;
                }
                BaseSequenceType<YiMiGoodListVo> result = response.body();
                // A non-200 code shows result.message and leaves the list as it is.
                if (result.code == 200) {
                    List<YiMiGoodListVo> list = result.getList();
                    if (null != list && list.size() > 0) {
                        // Page 0 replaces the list; later pages are appended.
                        if (pageNumber == 0) yiMiGoodListVoList.clear();
                        yiMiGoodListVoList.addAll(list);
                        empty_view.setVisibility(View.GONE);
                        // Turns load-more back on, which matters after a refresh that follows an
                        // earlier end of data.
                        lrv.setNoMore(false);
                        adapter.UpdateXccFaXianAdapter(yiMiGoodListVoList);
                    } else {
                        // An empty page ends paging. An empty page 0 clears the list and shows
                        // empty_view; an empty later page keeps the items already loaded.
                        lrv.setNoMore(true);
                        if (pageNumber == 0) {
                            yiMiGoodListVoList.clear();
                            adapter.UpdateXccFaXianAdapter(yiMiGoodListVoList);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
                // Reached from both the 200 branch and the non-200 branch, so the refresh or
                // load-more spinner stops in either case.
                lrv.refreshComplete(yiMiGoodListVoList.size());
            }

            // Failures leave the list as it is, step a load-more's page back and end the refresh.
            @Override
            public void onFailureCallback(Call<BaseSequenceType<YiMiGoodListVo>> call, Throwable t) {
                if (pageNumber > 0) pageNumber--;
                lrv.refreshComplete(yiMiGoodListVoList.size());
            }
        });
    }


    /**
     * 设置点击时未选中状态
     */
    private void setItemColorN01() {
        // Sets the unselected text colour and picks the icon from itemType01: 0, 1 and 2 map to
        // search_icon_n_01, _02 and _03. Any other value leaves the icon unchanged.
        top_item_01_tv.setTextColor(getResources().getColor(R.color.c_333333));
        switch (itemType01) {
            case 0:
                top_item_01_iv.setImageResource(R.mipmap.search_icon_n_01);
                break;
            case 1:
                top_item_01_iv.setImageResource(R.mipmap.search_icon_n_02);
                break;
            case 2:
                top_item_01_iv.setImageResource(R.mipmap.search_icon_n_03);
                break;
        }
    }


    /**
     * 设置点击时选中状态
     */
    private void setItemColorP01() {
        // Sets the highlighted colour and uses the same 0/1/2 icon mapping as setItemColorN01, but
        // with the search_icon_p set.
        top_item_01_tv.setTextColor(getResources().getColor(R.color.c_C51722));
        switch (itemType01) {
            case 0:
                top_item_01_iv.setImageResource(R.mipmap.search_icon_p_01);
                break;
            case 1:
                top_item_01_iv.setImageResource(R.mipmap.search_icon_p_02);
                break;
            case 2:
                top_item_01_iv.setImageResource(R.mipmap.search_icon_p_03);
                break;
        }
    }

    /**
     * Same mapping as setItemColorN01, for the second item and itemType02.
     */
    private void setItemColorN02() {
        top_item_02_tv.setTextColor(getResources().getColor(R.color.c_333333));
        switch (itemType02) {
            case 0:
                top_item_02_iv.setImageResource(R.mipmap.search_icon_n_01);
                break;
            case 1:
                top_item_02_iv.setImageResource(R.mipmap.search_icon_n_02);
                break;
            case 2:
                top_item_02_iv.setImageResource(R.mipmap.search_icon_n_03);
                break;
        }
    }


    /**
     * 设置点击时选中状态
     */
    private void setItemColorP02() {
        top_item_02_tv.setTextColor(getResources().getColor(R.color.c_C51722));
        switch (itemType02) {
            case 0:
                top_item_02_iv.setImageResource(R.mipmap.search_icon_p_01);
                break;
            case 1:
                top_item_02_iv.setImageResource(R.mipmap.search_icon_p_02);
                break;
            case 2:
                top_item_02_iv.setImageResource(R.mipmap.search_icon_p_03);
                break;
        }
    }

    /**
     * Same mapping as setItemColorN01, for the third item and itemType03.
     */
    private void setItemColorN03() {
        top_item_03_tv.setTextColor(getResources().getColor(R.color.c_333333));
        switch (itemType03) {
            case 0:
                top_item_03_iv.setImageResource(R.mipmap.search_icon_n_01);
                break;
            case 1:
                top_item_03_iv.setImageResource(R.mipmap.search_icon_n_02);
                break;
            case 2:
                top_item_03_iv.setImageResource(R.mipmap.search_icon_n_03);
                break;
        }
    }


    /**
     * 设置点击时选中状态
     */
    private void setItemColorP03() {
        top_item_03_tv.setTextColor(getResources().getColor(R.color.c_C51722));
        switch (itemType03) {
            case 0:
                top_item_03_iv.setImageResource(R.mipmap.search_icon_p_01);
                break;
            case 1:
                top_item_03_iv.setImageResource(R.mipmap.search_icon_p_02);
                break;
            case 2:
                top_item_03_iv.setImageResource(R.mipmap.search_icon_p_03);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.serachView:
                // Passes the current keyword to SearchInputActivity and closes this screen.
                // SearchInputActivity starts a new SearchActivity with only "STRING_EXTRA", so
                // that one searches by name even if this one used gcId.
                Intent intent = new Intent(SearchActivity.this, SearchInputActivity.class);
                intent.putExtra("STRING_EXTRA", searchKey);
                startActivity(intent);
                finish();
                break;
            // The other two types are zeroed before the colour setters run, so setItemColorN02 and
            // N03 show the icon for 0. The tapped item keeps its current type in the highlighted
            // style. No request is made here; it happens only when a drop-down option is chosen.
            case R.id.top_item_01_ll:
                itemType02 = 0;
                top_item_02_tv.setText("竞价次数");
                itemType03 = 0;
                top_item_03_tv.setText("结束时间");
                setItemColorP01();
                setItemColorN02();
                setItemColorN03();
                setPopWindows(top_ll);
                break;
            case R.id.top_item_02_ll:
                itemType01 = 0;
                top_item_01_tv.setText("起拍价");
                itemType03 = 0;
                top_item_03_tv.setText("结束时间");
                setItemColorP02();
                setItemColorN01();
                setItemColorN03();
                setPopWindows1(top_ll);
                break;
            case R.id.top_item_03_ll:
                itemType01 = 0;
                top_item_01_tv.setText("起拍价");
                itemType02 = 0;
                top_item_02_tv.setText("竞价次数");
                setItemColorP03();
                setItemColorN01();
                setItemColorN02();
                setPopWindows2(top_ll);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a full-width, non-focusable drop-down under parent for the first sort. Each option
     * sets itemType01 to 0, 1 or 2, updates the label and restores the unselected style for that
     * value. It then dismisses the popup and reloads from page 0.
     */
    private void setPopWindows(View parent) {
        View view = View.inflate(this, R.layout.search_select_pop_view, null);
        final PopupWindow popupWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(parent);
        view.findViewById(R.id.item01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the sort reloads from page 0 without it.
                itemType01 = 0;
                top_item_01_tv.setText("起拍价");
                setItemColorN01();
                popupWindow.dismiss();
                // The reset must come before getGoodList so that the response replaces the list
                // instead of appending to it.
                pageNumber = 0;
                getGoodList();
            }
        });
        view.findViewById(R.id.item02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item02 and item03 set the same label and differ only in the value sent as
                // bidding_start_price.
                itemType01 = 1;
                top_item_01_tv.setText("价格");
                setItemColorN01();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
        view.findViewById(R.id.item03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType01 = 2;
                top_item_01_tv.setText("价格");
                setItemColorN01();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
    }

    /**
     * Same pattern as setPopWindows, with its own layout, driving itemType02, which is sent as
     * user_bidding_counts.
     */
    private void setPopWindows1(View parent) {
        View view = View.inflate(this, R.layout.search_select_pop_view1, null);
        final PopupWindow popupWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
        popupWindow.setTouchable(true);

        popupWindow.showAsDropDown(parent);
        view.findViewById(R.id.item01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType02 = 0;
                top_item_02_tv.setText("竞价次数");
                setItemColorN02();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
        view.findViewById(R.id.item02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType02 = 1;
                top_item_02_tv.setText("次数");
                setItemColorN02();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
        view.findViewById(R.id.item03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemType02 = 2;
                top_item_02_tv.setText("次数");
                setItemColorN02();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });

    }

    /**
     * Same pattern as setPopWindows, with its own layout, driving itemType03, which is sent as
     * user_bidding_time.
     */
    private void setPopWindows2(View parent) {
        View view = View.inflate(this, R.layout.search_select_pop_view2, null);
        final PopupWindow popupWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(parent);
        view.findViewById(R.id.item01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType03 = 0;
                top_item_03_tv.setText("结束时间");
                setItemColorN03();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
        view.findViewById(R.id.item02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemType03 = 1;
                top_item_03_tv.setText("时间");
                setItemColorN03();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
        view.findViewById(R.id.item03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemType03 = 2;
                top_item_03_tv.setText("时间");
                setItemColorN03();
                popupWindow.dismiss();
                pageNumber = 0;
                getGoodList();
            }
        });
    }


    @Override
    public void onItemClick(YiMiGoodListVo goodsVo) {
        // A null item is ignored; otherwise ProductActivity gets the item's id as "STRING_EXTRA".
        if (goodsVo != null) {
            Intent intent = new Intent(SearchActivity.this, ProductActivity.class);
            intent.putExtra("STRING_EXTRA", goodsVo.id);
            startActivity(intent);
        }
    }
}
