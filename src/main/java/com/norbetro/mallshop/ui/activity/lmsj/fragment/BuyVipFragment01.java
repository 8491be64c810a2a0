/*
 * Shows the member-centre page for buying a VIP, and asks the server for the signed-in user's VIP
 * state as soon as the view is built. The reply's is_vip flag decides which of two views is shown:
 * a plain image for non-members, or an avatar plus one row per area for members. Each member row
 * shows an expiry time and the days left. The commit button and the yes_vip_c_tv3 button both open
 * the package selection screen.
 */
package com.norbetro.mallshop.ui.activity.lmsj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJMineInfoVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.lmsj.VipBuySelect2Activity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.fragment.BaseFragment;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class BuyVipFragment01 extends BaseFragment {


    /**
     * Shown only when the user is not a VIP; hidden once a reply with is_vip "1" arrives.
     */
    private ImageView no_vip_iv;
    /**
     * Container for the member view; setDataView toggles it opposite to no_vip_iv.
     */
    private LinearLayout yes_vip_ll;
    private SelectableRoundedImageView imageArvatr;
    /**
     * Parent for the per-area rows; it is emptied and refilled on each member reply.
     */
    private LinearLayout yes_vip_c_ll;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buyvip_00;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // The two ids registered here with the flag set to true are the ones onClick handles.
        findView(R.id.yes_vip_c_tv3, true);
        findView(R.id.commit_tv, true);
        no_vip_iv = (ImageView) findView(R.id.no_vip_iv);
        yes_vip_ll = (LinearLayout) findView(R.id.yes_vip_ll);
        imageArvatr = (SelectableRoundedImageView) findView(R.id.imageArvatr);
        yes_vip_c_ll = (LinearLayout) findView(R.id.yes_vip_c_ll);
        // The request needs Constant.geUserInfoVo to be populated before this fragment is created,
        // since its token and user_id are read here directly.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", Constant.geUserInfoVo.token);
        paramsMap.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjCenterInfo(paramsMap);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both buttons fall through to the same action and start VipBuySelect2Activity with no
            // extras.
            case R.id.commit_tv:
            case R.id.yes_vip_c_tv3:

                startActivity(new Intent(getActivity(), VipBuySelect2Activity.class));
                break;
        }
    }

    /**
     * Does nothing for a null result, so the layout keeps whatever visibility it already had.
     */
    private void setDataView(LMSJMineInfoVo lmsjMineInfoVo) {
        if (lmsjMineInfoVo != null) {
            // Only the exact string "1" counts as VIP; null, empty, "0" or any other value shows
            // the non-member image.
            if (!TextUtils.isEmpty(lmsjMineInfoVo.is_vip) && lmsjMineInfoVo.is_vip.equals("1")) {
                no_vip_iv.setVisibility(View.GONE);
                yes_vip_ll.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(getActivity(), lmsjMineInfoVo.headimgurl, imageArvatr);
                // Clearing first stops rows from piling up if a second reply is rendered into the
                // same container.
                yes_vip_c_ll.removeAllViews();

                if (lmsjMineInfoVo.area_list != null && lmsjMineInfoVo.area_list.size() > 0) {
                    for (LMSJMineInfoVo.AreaVo areaVo : lmsjMineInfoVo.area_list) {
                        // Passing the parent with attachToRoot false keeps the row's layout
                        // params; the explicit addView below then attaches it.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_item6, yes_vip_c_ll, false);
                        TextView item01_tv = view.findViewById(R.id.yes_vip_c_tv);
                        TextView item02_tv = view.findViewById(R.id.yes_vip_c_tv2);
                        item01_tv.setText(areaVo.title);
                        // With end_time E and left_day 30 the second line reads "E到期 剩余30天".
                        item02_tv.setText(areaVo.end_time + "到期 剩余" + areaVo.left_day + "天");
                        yes_vip_c_ll.addView(view);
                    }
                }
            } else {
                no_vip_iv.setVisibility(View.VISIBLE);
                yes_vip_ll.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 购买会员-个人中心
     */
    public void lmsjCenterInfo(HashMap<String, Object> paramsMap) {
        //生成签名
        try {
            // Whatever the helper returns is merged into the same map before the body is built; if
            // it throws, the request still goes out with only token and user_id.
            paramsMap.putAll(ToolUtil.createLinkString(getActivity(), paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(paramsMap);

        Call<BaseObjectType<LMSJMineInfoVo>> call = NetworkRequest.getInstance(getActivity()).lmsjCenterInfo(body);
        // ProgressRequestCallback is given the uchat_net_load string, which it takes as its
        // loading text while the call runs.
        call.enqueue(new ProgressRequestCallback<BaseObjectType<LMSJMineInfoVo>>(getActivity(), getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJMineInfoVo>> call,
                                           Response<BaseObjectType<LMSJMineInfoVo>> ret) {
                // An empty body leaves the view unchanged and shows no message.
                if (ret.body() == null) {

                    return;
                }
                BaseObjectType<LMSJMineInfoVo> listBaseObjectType = ret.body();
                // Only code 200 renders the result; any other code shows the server's message as a
                // toast.
                if (listBaseObjectType.code == 200) {
                    setDataView(listBaseObjectType.result);
                } else {
                    ToastUtils.showToast(listBaseObjectType.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJMineInfoVo>> call,
                                          Throwable t) {

            }

        });
    }


}
