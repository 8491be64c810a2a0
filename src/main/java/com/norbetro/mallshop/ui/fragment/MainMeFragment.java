/*
 * Shows the signed-in user's profile page and routes its menu taps to other screens. Each time the
 * fragment resumes it posts the stored token and user_id to the profile endpoint. A successful
 * reply is saved to Constant.geUserMeVo and to lmsjMineInfoVo, then drawn by setDataView. Taps are
 * dispatched in onClick, which can also log out through a confirm dialog or run an update check
 * that may open DownloadAppDialog.
 */
package com.norbetro.mallshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.CancelDialog;
import com.norbetro.mallshop.model.ChatVersionResult;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.OneLoginActivity;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi0011Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi001Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi002Activity;
import com.norbetro.mallshop.ui.activity.lmsj.GuanZhuActivity;
import com.norbetro.mallshop.ui.activity.lmsj.MingPianActivity;
import com.norbetro.mallshop.ui.activity.lmsj.VipBuySelectActivity;
import com.norbetro.mallshop.ui.activity.my.LianXiActivity;
import com.norbetro.mallshop.ui.activity.my.MineFeedKActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.dialog.DownloadAppDialog;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MainMeFragment extends BaseFragment {

    /**
     * Views found once in onInitView and filled in later by setDataView after each profile reply.
     */
    public SelectableRoundedImageView imageArvatr;
    public TextView mine_tv01,mine_tv02;
    public ImageView vip_iv;
    public TextView vip_text;
    /**
     * Last profile returned by lmsjCenterInfo; it stays null until the first successful reply.
     */
    public GeUserMeVo lmsjMineInfoVo;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_me;
    }

    @Override
    protected void onInitView(Bundle arguments, Intent intent) {
        // Every id passed here with true has a matching case in onClick; the views found below
        // without it have none.
        findView(R.id.commit_tv,true);
        findView(R.id.feed_tv,true);
        findView(R.id.about_tv,true);
        findView(R.id.zuji_tv,true);
        findView(R.id.shoucang_tv,true);
        findView(R.id.lianxi_tv,true);

        findView(R.id.vip_rl,true);
        findView(R.id.guanzhu_tv,true);
        findView(R.id.head_ll,true);
        findView(R.id.wdfb_tv,true);
        findView(R.id.version_tv,true);


        imageArvatr=(SelectableRoundedImageView) findView(R.id.imageArvatr);
        mine_tv01=(TextView) findView(R.id.mine_tv01);
        mine_tv02=(TextView) findView(R.id.mine_tv02);
        vip_iv=(ImageView) findView(R.id.vip_iv);
        vip_text=(TextView) findView(R.id.vip_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the profile and VIP banner refresh after
        // returning from any screen opened by onClick.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjCenterInfo(map);
    }

    /**
     * A null profile leaves all views as they were.
     */
    private void setDataView(GeUserMeVo lmsjMineInfoVo){
        if(lmsjMineInfoVo!=null){
            GlideUtils.loadImage(getActivity(), lmsjMineInfoVo.headimgurl,imageArvatr);
            mine_tv01.setText(lmsjMineInfoVo.user_name);
            mine_tv02.setText("手机号："+lmsjMineInfoVo.mobile);

            // The VIP flag is read from the shared Constant.geUserMeVo rather than the parameter;
            // lmsjCenterInfo assigns both the same result just before calling here. For example,
            // is_vip "1" picks the first banner and hides vip_text, while null, empty or "0" picks
            // the second banner and shows vip_text.
            if (!TextUtils.isEmpty(Constant.geUserMeVo.is_vip) && Constant.geUserMeVo.is_vip.equals("1")){
                vip_iv.setImageResource(R.mipmap.lmsj_wd_vipbanner);
                vip_text.setVisibility(View.GONE);
            }else {
                vip_iv.setImageResource(R.mipmap.lmsj_wd_vipbanner2);
                vip_text.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Hands the title and url to WebViewActivity as intent extras under the keys "title" and
     * "url".
     */
    private void toWeb(String title,String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_tv:
                // Only the confirm button acts; any other click reported to this listener does
                // nothing.
                CancelDialog select=new CancelDialog("确认是否退出登录",getActivity());
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId()==R.id.confirm){
                            // Clears the stored shared preferences, opens the login screen, then
                            // finishes MainActivity through its static reference so the user
                            // cannot go back to this page.
                            SharedPreferenceUtil.cleanSharedPreference(getActivity());
                            Intent intent = new Intent(getActivity(), OneLoginActivity.class);
                            startActivity(intent);
                            MainActivity.mainActivity.finish();
                        }
                    }
                });
                select.show();
                // Set after show, so a touch outside the dialog does not dismiss it.
                select.setCanceledOnTouchOutside(false);
                break;
            case R.id.vip_rl:
                startActivity(new Intent(getActivity(), VipBuySelectActivity.class));
                break;
            case R.id.feed_tv:
                startActivity(new Intent(getActivity(), MineFeedKActivity.class));
                break;
            case R.id.guanzhu_tv:
                startActivity(new Intent(getActivity(), GuanZhuActivity.class));
                break;
            case R.id.about_tv:
                toWeb("关于我们", "http://app.mallshop.example/index.php?control=article_show&action=index&article_id=1");
                break;
            case R.id.head_ll:
                startActivity(new Intent(getActivity(), MingPianActivity.class));
                break;
            case R.id.lianxi_tv:
                startActivity(new Intent(getActivity(), LianXiActivity.class));
                break;
            case R.id.zuji_tv:
                startActivity(new Intent(getActivity(), ChuZhi001Activity.class));
                break;
            case R.id.shoucang_tv:
                startActivity(new Intent(getActivity(), ChuZhi002Activity.class));
                break;
            case R.id.wdfb_tv:
                startActivity(new Intent(getActivity(), ChuZhi0011Activity.class));
                break;
            case R.id.version_tv:
                checkVersions();
                break;
        }
    }
    /**
     * Starts from an empty map, so the request carries only the entries ToolUtil.createLinkString
     * adds. If that call throws, the trace is printed and an empty request is still sent.
     */
    public void checkVersions() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.putAll(ToolUtil.createLinkString(getActivity(), map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody params = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(getActivity()).checkVersions(params).enqueue(new ProgressRequestCallback<BaseObjectType<ChatVersionResult>>(getActivity(), getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<ChatVersionResult>> call, Response<BaseObjectType<ChatVersionResult>> response) {

                // A missing body ends the callback silently, the same as a network failure in
                // onFailureCallback.
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<ChatVersionResult> baseObjectType = response.body();
                if (baseObjectType.code == 200) {
                    ChatVersionResult versionResult = baseObjectType.result;
                    // Only up_state "1" opens a dialog. Any other value with code 200 shows
                    // nothing. must_update "1" makes the dialog non-cancelable, and any other
                    // value makes it cancelable.
                    if (versionResult.up_state.equals("1")) {
                        if (versionResult.must_update.equals("1")) {
                            showDownloadDialog(versionResult.url, versionResult.up_content, true);
                        } else {
                            showDownloadDialog(versionResult.url, versionResult.up_content, false);
                        }
                    }
                } else {
                    // A non-200 code shows the server's message as a toast.
                    ToastUtils.showToast(baseObjectType.message);
                }

            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<ChatVersionResult>> call, Throwable t) {

            }
        });
    }
    /**
     * The "is_select" argument carries mustUpdate into DownloadAppDialog.
     */
    private void showDownloadDialog(String url, String message, boolean mustUpdate) {
        DownloadAppDialog downloadAppDialog = new DownloadAppDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("message", message);
        bundle.putBoolean("is_select", mustUpdate);
        downloadAppDialog.setArguments(bundle);
        downloadAppDialog.show(getChildFragmentManager(), "download_dialog");
        // Cancelable is set after show, so it takes effect once the dialog is already shown. For
        // example, mustUpdate true means back presses cannot close it.
        if (mustUpdate) {
            downloadAppDialog.setCancelable(false);
        } else {
            downloadAppDialog.setCancelable(true);
        }
    }
    /**
     * Changes the caller's map in place: the entries from createLinkString are merged into it
     * before it is turned into the JSON body.
     */
    public void lmsjCenterInfo(HashMap<String, Object> maps) {

        try {
            maps.putAll(ToolUtil.createLinkString(getActivity(), maps));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody params = RetrofitUtil.createJsonRequest(maps);
        NetworkRequest.getInstance(getActivity()).lmsjCenterInfo1(params).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserMeVo>>(getActivity(), getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserMeVo>> call, Response<BaseObjectType<GeUserMeVo>> response) {

                if (response.body() == null) {
                    return;
                }
                BaseObjectType<GeUserMeVo> baseObjectType = response.body();
                // On code 200 the result is stored both globally and in this fragment before the
                // views are drawn. Other screens then read the same object through
                // Constant.geUserMeVo.
                if (baseObjectType.code == 200) {
                    Constant.geUserMeVo =baseObjectType.result;
                    lmsjMineInfoVo = baseObjectType.result;
                    setDataView(lmsjMineInfoVo);
                } else {
                    ToastUtils.showToast(baseObjectType.message);
                }

            }

            // Failures are ignored, so the views keep the last profile that was shown.
            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserMeVo>> call, Throwable t) {

            }
        });
    }
}
