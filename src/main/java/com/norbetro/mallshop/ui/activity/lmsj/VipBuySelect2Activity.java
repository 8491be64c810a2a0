/*
 * Drives a region picker. On start it requests the area list, then setDataView draws three things
 * from the reply: the "all" toggle, one hand-built row per base area in vip_buy_base_ll, and the
 * extend areas in a three-column grid through VipBuySelect2BottonAllAdapter. Tapping a selected
 * item sends a delete with that item's single id. Tapping an unselected item sends a save with the
 * ids of every currently selected base and extend item plus the tapped one. Each successful save
 * or delete reloads the whole list, so what the screen shows comes from the server reply, never
 * from a local toggle.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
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
import com.norbetro.mallshop.model.lmsj.LMSJAreaListAllVo.AreaBaseVo;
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

public class VipBuySelect2Activity extends TextHeaderActivity {


    private RecyclerView homeBottomProduct;
    private VipBuySelect2BottonAllAdapter adapter;
    private List<LMSJAreaListAllVo.AreaBaseVo> areaList = new ArrayList<>();
    private ScrollView scroll_topview;

    private TextView all_area_tv;
    private TextView commit_tv;

    private LinearLayout vip_buy_base_ll;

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
        commit_tv = (TextView) findViewById(R.id.commit_tv);
        vip_buy_base_ll = (LinearLayout) findViewById(R.id.vip_buy_base_ll);
        all_area_tv = (TextView) findViewById(R.id.all_area_tv);
        scroll_topview = (ScrollView) findViewById(R.id.scroll_topview);
        homeBottomProduct = (RecyclerView) findViewById(R.id.homeBottomProduct);
        // Three columns per row; the setOrientation call below sets the same VERTICAL orientation
        // the constructor already gave.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        homeBottomProduct.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid does not take part in nested scrolling with a
        // scrolling parent.
        homeBottomProduct.setNestedScrollingEnabled(false);
        adapter = new VipBuySelect2BottonAllAdapter(this, areaList, new VipBuySelect2BottonAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AreaBaseVo item) {
                if (item != null) {
                    // Selection state arrives as the string "1"; selected must be non-null here or
                    // equals throws.
                    if (item.selected.equals("1")) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("token", Constant.geUserInfoVo.token);
                        params.put("user_id", Constant.geUserInfoVo.user_id);
                        params.put("id", item.id);
                        lmsjDelArea(params);
                    } else {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("token", Constant.geUserInfoVo.token);
                        params.put("user_id", Constant.geUserInfoVo.user_id);
                        // getIds ends each id with a comma, so the tapped id is appended without a
                        // separator. With base ids 3 and 5 selected and item 9 tapped, "ids" is
                        // "3,5,9"; with nothing selected it is just "9".
                        params.put("ids", getIds(lmsjAreaListAllVo) + item.id);
                        lmsjSaveArea(params);
                    }
                }
            }
        });
        homeBottomProduct.setAdapter(adapter);
        all_area_tv.setOnClickListener(this);
        commit_tv.setOnClickListener(this);
        // Initial load; Constant.geUserInfoVo is dereferenced directly, so it must be set before
        // this activity starts.
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        params1.put("token", Constant.geUserInfoVo.token);
        params1.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjAreaListAll(params1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.all_area_tv:
                // lmsjAreaListAllVo and its "all" entry are set only by setDataView, after a
                // successful list response. Until then the tap does nothing.
                if (lmsjAreaListAllVo == null || lmsjAreaListAllVo.all == null) {
                    break;
                }
                // Unlike a row tap, saving "all" sends only its own id, not merged with the other
                // selected ids.
                if (lmsjAreaListAllVo.all.selected.equals("1")) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("token", Constant.geUserInfoVo.token);
                    params.put("user_id", Constant.geUserInfoVo.user_id);
                    params.put("id", lmsjAreaListAllVo.all.id);
                    lmsjDelArea(params);
                } else {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("token", Constant.geUserInfoVo.token);
                    params.put("user_id", Constant.geUserInfoVo.user_id);
                    params.put("ids", lmsjAreaListAllVo.all.id);
                    lmsjSaveArea(params);
                }
                break;
            case R.id.commit_tv://  确定
                // Passes no extras; the choices were already sent by the save and delete requests.
                startActivity(new Intent(this, VipBuyActivity.class));
                break;
        }
    }

    /**
     * Joins the ids of selected base and extend items, each followed by a comma, e.g. "3,5,". The
     * "all" entry is never included. Returns "" when the model is null or nothing is selected.
     */
    private String getIds(LMSJAreaListAllVo lmsjAreaListAllVo) {
        String idsStr = "";
        if (lmsjAreaListAllVo != null) {
            if (lmsjAreaListAllVo.base != null && lmsjAreaListAllVo.base.size() > 0) {
                for (AreaBaseVo areaBaseVo : lmsjAreaListAllVo.base) {
                    if (areaBaseVo.selected.equals("1")) {
                        idsStr = idsStr + areaBaseVo.id + ",";
                    }
                }
            }
            if (lmsjAreaListAllVo.extend != null && lmsjAreaListAllVo.extend.size() > 0) {
                for (AreaBaseVo areaBaseVo : lmsjAreaListAllVo.extend) {
                    if (areaBaseVo.selected.equals("1")) {
                        idsStr = idsStr + areaBaseVo.id + ",";
                    }
                }
            }
        }
        return idsStr;
    }

    /**
     * Counts selected base and extend items only, not "all". Two selected base rows and one
     * selected extend item give 3, shown as "确定（已选3个）".
     */
    private int getSelectCount(LMSJAreaListAllVo lmsjAreaListAllVo) {
        int selectCount = 0;
        if (lmsjAreaListAllVo != null) {
            if (lmsjAreaListAllVo.base != null && lmsjAreaListAllVo.base.size() > 0) {
                for (AreaBaseVo areaBaseVo : lmsjAreaListAllVo.base) {
                    if (areaBaseVo.selected.equals("1")) {
                        selectCount = selectCount + 1;
                    }
                }
            }
            if (lmsjAreaListAllVo.extend != null && lmsjAreaListAllVo.extend.size() > 0) {
                for (AreaBaseVo areaBaseVo : lmsjAreaListAllVo.extend) {
                    if (areaBaseVo.selected.equals("1")) {
                        selectCount = selectCount + 1;
                    }
                }
            }
        }
        return selectCount;
    }

    /**
     * Latest list reply, replaced on every successful load; null until the first one arrives.
     */
    private LMSJAreaListAllVo lmsjAreaListAllVo;

    /**
     * Called after every successful list load, so base rows are torn down and re-inflated rather
     * than updated in place. With a null model the rows are cleared and the label shows 0, but the
     * grid keeps its previous list.
     */
    private void setDataView(LMSJAreaListAllVo lmsjAreaListAllVo) {
        this.lmsjAreaListAllVo = lmsjAreaListAllVo;
        vip_buy_base_ll.removeAllViews();
        commit_tv.setText("确定（已选" + getSelectCount(lmsjAreaListAllVo) + "个）");
        if (lmsjAreaListAllVo != null) {
            if (lmsjAreaListAllVo.all != null) {
                if (lmsjAreaListAllVo.all.selected.equals("1")) {
                    all_area_tv.setBackgroundResource(R.drawable.aa_lmsj_bg04_1);
                    all_area_tv.setTextColor(getResources().getColor(R.color.c_C63B3B));
                } else {
                    all_area_tv.setBackgroundResource(R.drawable.aa_lmsj_bg04);
                    all_area_tv.setTextColor(getResources().getColor(R.color.c_4A4B4A));
                }
            }
            if (lmsjAreaListAllVo.base != null && lmsjAreaListAllVo.base.size() > 0) {
                for (AreaBaseVo areaBaseVo : lmsjAreaListAllVo.base) {
                    View rowView = LayoutInflater.from(this).inflate(R.layout.vip_buy_select2_item01, vip_buy_base_ll, false);
                    TextView name_tv01 = (TextView) rowView.findViewById(R.id.name_tv01);
                    TextView name_tv02 = (TextView) rowView.findViewById(R.id.name_tv02);
                    name_tv01.setText(areaBaseVo.name);
                    name_tv02.setText(areaBaseVo.content);
                    if (areaBaseVo.selected.equals("1")) {
                        name_tv01.setBackgroundResource(R.drawable.aa_lmsj_bg04_1);
                        name_tv01.setTextColor(getResources().getColor(R.color.c_C63B3B));
                    } else {
                        name_tv01.setBackgroundResource(R.drawable.aa_lmsj_bg04);
                        name_tv01.setTextColor(getResources().getColor(R.color.c_4A4B4A));
                    }
                    // Each listener captures the item from this reply; since rows are rebuilt on
                    // each reload, the captured selected state matches what the row shows.
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (areaBaseVo.selected.equals("1")) {
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("token", Constant.geUserInfoVo.token);
                                params.put("user_id", Constant.geUserInfoVo.user_id);
                                params.put("id", areaBaseVo.id);
                                lmsjDelArea(params);
                            } else {
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("token", Constant.geUserInfoVo.token);
                                params.put("user_id", Constant.geUserInfoVo.user_id);
                                params.put("ids", getIds(lmsjAreaListAllVo) + areaBaseVo.id);
                                lmsjSaveArea(params);
                            }
                        }
                    });
                    vip_buy_base_ll.addView(rowView);
                }
            }
            // The adapter takes this list itself. areaList stays the empty list it was
            // created with. The adapter calls size() on it, so extend must be non-null here.
            adapter.updateAreaList(lmsjAreaListAllVo.extend);
        }
    }

    /**
     * createLinkString is given the map after token and user_id are in it, and its entries are
     * merged back into the same map before the JSON body is built. If it throws, the request is
     * still sent without those entries.
     */
    public void lmsjAreaListAll(HashMap<String, Object> params) {
        try {
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(VipBuySelect2Activity.this)
                .lmsjAreaListAll(requestBody)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJAreaListAllVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJAreaListAllVo>> call, Response<BaseObjectType<LMSJAreaListAllVo>> response) {
                        // An empty body is dropped silently; views keep their last state.
                        if (response.body() == null) return;
                        BaseObjectType<LMSJAreaListAllVo> dataObjectType = response.body();
                        // Only code 200 refreshes the screen; any other code shows the server
                        // message and leaves the views unchanged.
                        if (dataObjectType.code.intValue() == 200) {
                            setDataView(dataObjectType.result);
                        } else {
                            ToastUtils.showToast(dataObjectType.message);
                        }

                    }

                    // Network failure is ignored: no message, no retry, and the screen keeps its
                    // last data.
                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJAreaListAllVo>> call, Throwable t) {

                    }
                });

    }

    /**
     * Same signing and body steps as lmsjAreaListAll; the caller supplies the full "ids" list to
     * keep selected.
     */
    public void lmsjSaveArea(HashMap<String, Object> params) {
        try {
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(VipBuySelect2Activity.this)
                .lmsjSaveArea(requestBody)
                .enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                        if (response.body() == null) return;
                        BaseHeader dataObjectType = response.body();
                        if (dataObjectType != null) {
                            // On success the whole list is fetched again, which redraws the
                            // selection and the count label through setDataView.
                            if (dataObjectType.code.intValue() == 200) {
                                HashMap<String, Object> params1 = new HashMap<String, Object>();
                                params1.put("token", Constant.geUserInfoVo.token);
                                params1.put("user_id", Constant.geUserInfoVo.user_id);
                                lmsjAreaListAll(params1);
                            } else {
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(VipBuySelect2Activity.this,
                                        dataObjectType.message);
                            }
                        }
                    }

                    // A failed save shows nothing, and the tapped item keeps its old look.
                    @Override
                    public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

                    }
                });

    }

    /**
     * Removes one selection by its "id"; on success the list is reloaded, just as after a save.
     */
    public void lmsjDelArea(HashMap<String, Object> params) {
        try {
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(VipBuySelect2Activity.this)
                .lmsjDelArea(requestBody)
                .enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                        if (response.body() == null) return;
                        BaseHeader dataObjectType = response.body();
                        if (dataObjectType != null) {
                            if (dataObjectType.code.intValue() == 200) {
                                HashMap<String, Object> params1 = new HashMap<String, Object>();
                                params1.put("token", Constant.geUserInfoVo.token);
                                params1.put("user_id", Constant.geUserInfoVo.user_id);
                                lmsjAreaListAll(params1);
                            } else {
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(VipBuySelect2Activity.this,
                                        dataObjectType.message);
                            }
                        }
                    }

                    // A failed delete is ignored as well; the item stays shown as selected.
                    @Override
                    public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

                    }
                });

    }

}
