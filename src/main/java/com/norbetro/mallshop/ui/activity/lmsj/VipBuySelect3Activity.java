/*
 * Lets the user choose regions from a server-held list and keeps every change on the server. Each
 * load returns an "all" entry, a base list drawn as inflated rows in vip_buy_base_ll, and an
 * extend list shown in a three-column grid through the adapter. Any tap sends either a delete with
 * one id or a save with a comma-joined id string, and a successful reply triggers a full reload.
 * The reload passes through setDataView, which rebuilds every view and stores the response in
 * lmsjAreaListAllVo for the click handlers. An entry counts as chosen only when its selected field
 * equals "1".
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJAreaListAllVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class VipBuySelect3Activity extends TextHeaderActivity {

    private RecyclerView                        homeBottomProduct;
    /**
     * Passed to the adapter at construction. Data from later loads reaches the adapter through
     * updateAreaList, not through this field.
     */
    private List<LMSJAreaListAllVo.AreaBaseVo>  areaList = new ArrayList<>();
    private VipBuySelect2BottonAllAdapter adapter;
    private TextView all_area_tv;
    private LinearLayout vip_buy_base_ll;
    private TextView commit_tv;
    /**
     * Holds the latest list response, set by setDataView. The "all" handler and the grid handler
     * read it to build requests, and it stays null until the first successful load.
     */
    private LMSJAreaListAllVo lmsjAreaListAllVo;
    private ScrollView scroll_topview;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.vip_buy_select2_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "选择地区");
    }

    @Override
    public void initView() {

        commit_tv = findViewById(R.id.commit_tv);
        vip_buy_base_ll = findViewById(R.id.vip_buy_base_ll);
        all_area_tv = findViewById(R.id.all_area_tv);
        scroll_topview = findViewById(R.id.scroll_topview);

        homeBottomProduct = (RecyclerView) findViewById(R.id.homeBottomProduct);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VipBuySelect3Activity.this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        homeBottomProduct.setLayoutManager(gridLayoutManager);
        // Turns off nested scrolling so the grid does not take part in nested scroll dispatch with
        // its enclosing layout.
        homeBottomProduct.setNestedScrollingEnabled(false);
        adapter = new VipBuySelect2BottonAllAdapter(VipBuySelect3Activity.this,areaList ,
                new VipBuySelect2BottonAllAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(LMSJAreaListAllVo.AreaBaseVo dataVo) {
                        if (dataVo != null) {
                            // A chosen entry is removed by its own id. An unchosen one is added by
                            // resending the whole selection plus this id.
                            if (dataVo.selected.equals("1")){
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("token", Constant.geUserInfoVo.token);
                                hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                                hashMap.put("id", dataVo.id);
                                lmsjDelArea(hashMap);
                            } else {
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("token", Constant.geUserInfoVo.token);
                                hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                                // A save sends the full selection, not only the new id. getIds
                                // lists each selected base id and then each selected extend id,
                                // each followed by a comma, and the tapped id goes last. For
                                // example, selected 3 and 7 plus tapped 9 gives "3,7,9", and with
                                // nothing selected it gives just "9".
                                String ids = getIds(lmsjAreaListAllVo);
                                ids = ids + dataVo.id;
                                hashMap.put("ids", ids);
                                lmsjSaveArea(hashMap);
                            }
                        }
                    }
                });

        homeBottomProduct.setAdapter(adapter);

        all_area_tv.setOnClickListener(this);
        commit_tv.setOnClickListener(this);
        // The first load needs only token and user_id. The rows, grid and count stay empty until
        // the response arrives.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("token", Constant.geUserInfoVo.token);
        hashMap.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjAreaListAll(hashMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.all_area_tv:
                // the area list may not be loaded yet
                if (lmsjAreaListAllVo == null || lmsjAreaListAllVo.all == null) {
                    break;
                }
                // Unlike single-entry taps, choosing "all" sends only the all entry's id under
                // "ids", without the other selected ids.
                if (lmsjAreaListAllVo.all.selected.equals("1")){
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("token", Constant.geUserInfoVo.token);
                    hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                    hashMap.put("id", lmsjAreaListAllVo.all.id);
                    lmsjDelArea(hashMap);
                } else {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("token", Constant.geUserInfoVo.token);
                    hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                    hashMap.put("ids", lmsjAreaListAllVo.all.id);
                    lmsjSaveArea(hashMap);
                }
                break;
            case R.id.commit_tv:
                // Only closes the screen, because each change was already sent to the server when
                // tapped.
                finish();
                break;
        }
    }

    /**
     * Returns the ids of selected base entries, then selected extend entries, each with a trailing
     * comma. It returns an empty string for a null response or an empty selection, so callers can
     * append one more id directly.
     */
    private String getIds(LMSJAreaListAllVo dataVo){
        String ids = "";
        if (dataVo != null) {
            if (dataVo.base != null && dataVo.base.size() > 0) {
                for (LMSJAreaListAllVo.AreaBaseVo areaBaseVo :dataVo.base) {
                    if (areaBaseVo.selected.equals("1")){
                        ids = ids + areaBaseVo.id+",";
                    }
                }
            }
            if (dataVo.extend != null && dataVo.extend.size() > 0) {
                for (LMSJAreaListAllVo.AreaBaseVo areaBaseVo : dataVo.extend) {
                    if (areaBaseVo.selected.equals("1")){
                        ids = ids + areaBaseVo.id+",";
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Counts selected base and extend entries by the same rule as getIds. The "all" entry is not
     * counted.
     */
    private int getSelectCount(LMSJAreaListAllVo dataVo){
        int index = 0;
        if (dataVo != null) {
            if (dataVo.base != null && dataVo.base.size() > 0) {
                for (LMSJAreaListAllVo.AreaBaseVo areaBaseVo :dataVo.base) {
                    if (areaBaseVo.selected.equals("1")){
                        index++;
                    }
                }
            }
            if (dataVo.extend != null && dataVo.extend.size() > 0) {
                for (LMSJAreaListAllVo.AreaBaseVo areaBaseVo : dataVo.extend) {
                    if (areaBaseVo.selected.equals("1")){
                        index++;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Rebuilds the whole screen from one response. Every successful save or delete reaches this
     * method through lmsjAreaListAll, so what is displayed always mirrors the server's latest
     * reply.
     */
    private void setDataView(LMSJAreaListAllVo dataVo){
        this.lmsjAreaListAllVo = dataVo;
        // Old rows must go before new ones are inflated, or each reload would add a second copy of
        // the base list.
        vip_buy_base_ll.removeAllViews();
        // Runs before the null check because getSelectCount returns 0 for null. For example, 2
        // selected base entries and 1 selected extend entry give "确定（已选3个）".
        commit_tv.setText("确定（已选" + getSelectCount(dataVo)+"个）");
        if (dataVo != null) {
            if (dataVo.all != null) {
                if (dataVo.all.selected.equals("1")){
                    // The chosen/unchosen styling pair set here is repeated for each base row
                    // below.
                    all_area_tv.setBackgroundResource(R.drawable.aa_lmsj_bg04_1);
                    all_area_tv.setTextColor(getResources().getColor(R.color.c_C63B3B));
                } else {
                    all_area_tv.setBackgroundResource(R.drawable.aa_lmsj_bg04);
                    all_area_tv.setTextColor(getResources().getColor(R.color.c_4A4B4A));
                }
            }
            if (dataVo.base != null && dataVo.base.size() > 0) {
                for (LMSJAreaListAllVo.AreaBaseVo areaBaseVo :dataVo.base) {
                    // Inflated with attachToRoot false so the row takes its layout params from
                    // vip_buy_base_ll, then added explicitly at the end of the loop.
                    final View rowView = LayoutInflater.from(VipBuySelect3Activity.this).inflate(R.layout.vip_buy_select2_item01, vip_buy_base_ll, false);
                    TextView name_tv01 =  rowView.findViewById(R.id.name_tv01);
                    TextView name_tv02 =  rowView.findViewById(R.id.name_tv02);
                    name_tv01.setText(areaBaseVo.name);
                    name_tv02.setText(areaBaseVo.content);
                    if (areaBaseVo.selected.equals("1")){
                        name_tv01.setBackgroundResource(R.drawable.aa_lmsj_bg04_1);
                        name_tv01.setTextColor(getResources().getColor(R.color.c_C63B3B));
                    } else {
                        name_tv01.setBackgroundResource(R.drawable.aa_lmsj_bg04);
                        name_tv01.setTextColor(getResources().getColor(R.color.c_4A4B4A));
                    }
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this build's areaBaseVo and dataVo. Every
                            // successful change rebuilds the rows, so these match the last loaded
                            // list.
                            if (areaBaseVo.selected.equals("1")){
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("token", Constant.geUserInfoVo.token);
                                hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                                hashMap.put("id", areaBaseVo.id);
                                lmsjDelArea(hashMap);
                            } else {
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("token", Constant.geUserInfoVo.token);
                                hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                                // Uses the captured dataVo, which is the same object stored in
                                // lmsjAreaListAllVo when these rows were built.
                                String ids = getIds(dataVo);
                                ids = ids + areaBaseVo.id;
                                hashMap.put("ids", ids);
                                lmsjSaveArea(hashMap);
                            }
                        }
                    });
                    vip_buy_base_ll.addView(rowView);
                }
            }
            // Only the extend entries go to the grid. The "all" entry and the base rows are drawn
            // by this method itself.
            adapter.updateAreaList(dataVo.extend);
        }
    }

    /**
     * Fetches the full area state and hands it to setDataView on success. It is used both for the
     * first load and as the refresh after every save or delete.
     */
    public void lmsjAreaListAll(HashMap<String, Object> reqMap) {

        try {
            // Merges the extra entries from createLinkString into the same map before it is
            // serialized. If that call throws, the request is still sent with only the original
            // keys.
            reqMap.putAll(ToolUtil.createLinkString(mContext, reqMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(reqMap);
        Call<BaseObjectType<LMSJAreaListAllVo>> call = NetworkRequest.getInstance(this).lmsjAreaListAll2(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<LMSJAreaListAllVo>>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJAreaListAllVo>> call, Response<BaseObjectType<LMSJAreaListAllVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<LMSJAreaListAllVo> baseHeadObj = response.body();
                // Only code 200 updates the screen, and any other code shows the server message.
                // The empty failure callback leaves the previous state on screen.
                if (baseHeadObj.code == 200) {
                    setDataView(baseHeadObj.result);
                } else {
                    ToastUtils.showToast(baseHeadObj.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJAreaListAllVo>> call, Throwable t) {

            }
        });
    }

    /**
     * Adds regions using the "ids" string. On success it reloads the full list instead of changing
     * local state, so the displayed selection always comes from the server.
     */
    public void lmsjSaveArea(HashMap<String, Object> reqMap) {

        try {
            reqMap.putAll(ToolUtil.createLinkString(mContext, reqMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(reqMap);
        Call<BaseHeader> call = NetworkRequest.getInstance(this).lmsjSaveArea2(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }
                BaseHeader baseHeaderObj = response.body();
                if (baseHeaderObj != null) {
                    if (baseHeaderObj.code == 200) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("token", Constant.geUserInfoVo.token);
                        hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                        lmsjAreaListAll(hashMap);
                    } else {
                        // Uses a different ToastUtils class from the one in lmsjAreaListAll, and
                        // this one takes the activity as context.
                        com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(VipBuySelect3Activity.this, baseHeaderObj.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }

    /**
     * Removes one region using the "id" key. Its reply is handled exactly like a save: reload on
     * 200, otherwise show the server message.
     */
    public void lmsjDelArea(HashMap<String, Object> reqMap) {

        try {
            reqMap.putAll(ToolUtil.createLinkString(mContext, reqMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(reqMap);
        Call<BaseHeader> call = NetworkRequest.getInstance(this).lmsjDelArea2(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }
                BaseHeader baseHeaderObj = response.body();
                if (baseHeaderObj != null) {
                    // Selection flags change only on the server, so the list must be fetched again
                    // to redraw.
                    if (baseHeaderObj.code == 200) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("token", Constant.geUserInfoVo.token);
                        hashMap.put("user_id", Constant.geUserInfoVo.user_id);
                        lmsjAreaListAll(hashMap);
                    } else {
                        com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(VipBuySelect3Activity.this, baseHeaderObj.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }
}
