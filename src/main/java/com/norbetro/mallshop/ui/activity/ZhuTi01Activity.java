/*
 * Lists the goods of one themed collection, picked by the type_intent extra, as a paged list with
 * pull-to-refresh, load-more and a header image. Refresh resets pageNumber to 0 and load-more
 * increments it before each request. getGoodList builds the parameters, and yimiGoodList adds the
 * entries from ToolUtil.createLinkString, posts them as JSON and merges the answer into
 * yiMiGoodListVoList, which the adapter shares. Failed responses and responses with no body roll a
 * load-more page back, so the same page is requested again next time. Tapping an item opens the
 * product screen with its id.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.norbetro.mallshop.model.home.YiMiGoodZhuTiVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.activity.product.ProductActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.adapter.ZhuTiAdapter;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ZhuTi01Activity extends BaseActivity implements View.OnClickListener, ZhuTiAdapter.OnItemClickListener {
    private LRecyclerView lrv;
    private RelativeLayout empty_view;
    // 数据
    private ZhuTiAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TextView tv_title;
    private ImageView zhutiTitleView;

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    private String searchKey = "";
    private String gcId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuti_list_activity);
        searchKey = getIntent().getStringExtra("STRING_EXTRA");
        // Collection id, sent to the server as special_id.
        gcId = getIntent().getStringExtra("type_intent");
        initView();
    }

    private void initView() {
        zhutiTitleView = findViewById(R.id.zhutiTitleView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        lrv = (LRecyclerView) findViewById(R.id.life_lrv);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        lrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lrv.setRefreshProgressStyle(23);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(22);
        empty_view.setVisibility(View.GONE);
        // The adapter receives the same list object that responses later fill; the field
        // initialiser has already run by the time onCreate is called.
        adapter = new ZhuTiAdapter(this, yiMiGoodListVoList, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        // 设置底部加载文本提示
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load), getResources().getString(R.string.uchat_no_more_data), getResources().getString(R.string.uchat_no_network));
        // 设置头部刷新监听
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 tells the response handler to replace the list rather than append to it.
                pageNumber = 0;
                getGoodList();
            }
        });
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request is sent; a failed request decrements it back.
                pageNumber++;
                getGoodList();
            }
        });
        getGoodList();
    }

    private void getGoodList() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Reads the user that the splash screen's routing stored in Constant.geUserInfoVo; pages
        // are zero-based, so the first request sends 0.
        paramsMap.put("user_id", Constant.geUserInfoVo.user_id);
        paramsMap.put("page", pageNumber);
        paramsMap.put("special_id", gcId);
        yimiGoodList(paramsMap);
    }

    /**
     * Zero-based index of the latest requested page, shared by both listeners and the response
     * callbacks.
     */
    private int pageNumber = 0;
    /**
     * Items gathered across pages; the adapter holds this same list.
     */
    private List<YiMiGoodListVo> yiMiGoodListVoList = new ArrayList<>();

    public void yimiGoodList(HashMap<String, Object> paramsMap) {
        try {
            // Merges whatever map createLinkString returns into the parameters; if it throws, the
            // request still goes out without those entries.
            paramsMap.putAll(ToolUtil.createLinkString(this, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(paramsMap);
        // enqueue runs the call asynchronously, and the callbacks below run when it completes.
        Call<BaseObjectType<YiMiGoodZhuTiVo>> call = NetworkRequest.getInstance(this).yimiGoodList2(body);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<YiMiGoodZhuTiVo>>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<YiMiGoodZhuTiVo>> call, Response<BaseObjectType<YiMiGoodZhuTiVo>> response) {
                if (response.body() == null) {
                    // 出错（无 body）与请求失败一样：退回加载更多的页码，结束刷新
                    if (pageNumber > 0) pageNumber--;
                    lrv.refreshComplete(yiMiGoodListVoList.size());
                    return;
                }
                BaseObjectType<YiMiGoodZhuTiVo> baseObjectType = response.body();
                // Any code other than 200 only shows the server's message and leaves the list
                // unchanged; a 200 with a null result also leaves it unchanged.
                if (baseObjectType.code == 200) {
                    YiMiGoodZhuTiVo yiMiGoodZhuTiVo = baseObjectType.result;
                    if (yiMiGoodZhuTiVo != null) {
                        GlideUtils.loadImage(ZhuTi01Activity.this, yiMiGoodZhuTiVo.imgurl, zhutiTitleView);
                        List<YiMiGoodListVo> goods_list = yiMiGoodZhuTiVo.goods_list;
                        // A non-empty page replaces the list on refresh and appends on load-more:
                        // after pages 0 and 1 of 10 items each the list holds 20, and a refresh
                        // brings it back to 10.
                        if (goods_list != null && goods_list.size() > 0) {
                            // 如果是下拉刷新就清空缓存数据
                            if (pageNumber == 0) {
                                yiMiGoodListVoList.clear();
                            }
                            yiMiGoodListVoList.addAll(goods_list);
                            empty_view.setVisibility(View.GONE);
                            // Re-enables load-more after an earlier empty page turned it off.
                            lrv.setNoMore(false);
                            adapter.UpdateXccFaXianAdapter(yiMiGoodListVoList);
                        } else {
                            // An empty page ends load-more, and unlike a failure it does not roll
                            // pageNumber back.
                            lrv.setNoMore(true);
                            // On load-more the items already shown stay; only an empty first page
                            // clears them and reveals the empty view.
                            if (pageNumber == 0) {
                                // 下拉刷新没有数据：清空旧数据
                                yiMiGoodListVoList.clear();
                                adapter.UpdateXccFaXianAdapter(yiMiGoodListVoList);
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(baseObjectType.message);
                }
                // Runs for every response that has a body, including error codes and a null
                // result.
                lrv.refreshComplete(yiMiGoodListVoList.size());
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<YiMiGoodZhuTiVo>> call, Throwable t) {
                // 请求失败：退回加载更多的页码，结束刷新
                if (pageNumber > 0) pageNumber--;
                lrv.refreshComplete(yiMiGoodListVoList.size());
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(YiMiGoodListVo yiMiGoodListVo) {
        // Null items are ignored; the product screen receives the item's id under STRING_EXTRA.
        if (yiMiGoodListVo != null) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("STRING_EXTRA", yiMiGoodListVo.id);
            startActivity(intent);
        }
    }


}
