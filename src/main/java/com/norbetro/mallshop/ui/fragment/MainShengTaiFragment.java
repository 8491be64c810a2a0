/*
 * Shows the current user's invite code, a QR code of their invite link, their invite totals and
 * three switchable ranking lists, all taken from one server call. onResume and pull-to-refresh
 * both post the user id through yimiUserInviteInfo. A code-200 answer is kept in
 * yiMiUserInviteInfoVo and drawn by setDataView, which picks rank0, rank1 or rank2 by the tab
 * index held in type. Tab clicks restyle the three labels, set type and redraw from the kept
 * answer without a new request. The copy button saves the code panel as an image file after a
 * storage permission check, then opens a share sheet on that file.
 */
package com.norbetro.mallshop.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.QrShowDialog;
import com.norbetro.mallshop.model.home.YiMiUserInviteInfo;
import com.norbetro.mallshop.model.home.YiMiUserInviteInfoData;
import com.norbetro.mallshop.model.home.YiMiUserInviteInfoVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.ComUtil;
import com.norbetro.mallshop.utils.ToastUtils;
import com.norbetro.mallshop.utils.ViewUtils;
import com.norbetro.mallshop.utils.ZXingUtils;
import com.mob.MobSDK;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MainShengTaiFragment extends BaseFragment {

    private TextView yaoqingNum01, code_tv, yaoqingNum02, paihang_item01_tv, paihang_item02_tv, paihang_item03_tv;

    private LinearLayout paihangContextView01, paihangContextView02;
    private RelativeLayout codeView;
    /**
     * Selected ranking tab: 0 is the shopping ranking, 1 the forwarding ranking and 2 the lucky
     * list, following the labels in onClick. It starts at 0 to match the first tab's highlight set
     * up in onInitView, and both setDataView and setContextLinear branch on it.
     */
    private int type = 0;

    private ImageView er_qview;
    /**
     * Holds the most recent QR image; each render replaces it.
     */
    private Bitmap bitmap;
    private TwinklingRefreshLayout refresh;
    /**
     * Last answer that came back with code 200. It stays null until then, so the tab and
     * invite-dialog clicks check it before using it.
     */
    private YiMiUserInviteInfoVo yiMiUserInviteInfoVo;

    @Override
    protected int getLayoutResId() {
        return R.layout.yaoqing_layout2;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {

        findView(R.id.paihang_item01).setOnClickListener(this);
        findView(R.id.paihang_item02).setOnClickListener(this);
        findView(R.id.paihang_item03).setOnClickListener(this);
        findView(R.id.copyCode,true);
        findView(R.id.yaoqing_tv,true);

        findView(R.id.backIv).setOnClickListener(this);
        code_tv = (TextView) findView(R.id.code_tv);
        codeView = (RelativeLayout) findView(R.id.codeView);
        er_qview = (ImageView) findView(R.id.er_qview);
        yaoqingNum01 = (TextView) findView(R.id.yaoqingNum01);
        yaoqingNum02 = (TextView) findView(R.id.yaoqingNum02);

        paihang_item01_tv = (TextView) findView(R.id.paihang_item01_tv);
        paihang_item02_tv = (TextView) findView(R.id.paihang_item02_tv);
        paihang_item03_tv = (TextView) findView(R.id.paihang_item03_tv);

        // Initial tab styling for type 0: only the first label gets the highlight drawable, and
        // all three labels stay white whether selected or not.
        paihang_item01_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        paihang_item01_tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yimi_yaoqing_bg03kk));

        paihang_item02_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        paihang_item02_tv.setBackground(null);

        paihang_item03_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        paihang_item03_tv.setBackground(null);

        paihangContextView01 = (LinearLayout) findView(R.id.paihangContextView01);
        paihangContextView02 = (LinearLayout) findView(R.id.paihangContextView02);

        refresh = (TwinklingRefreshLayout) findView(R.id.refresh);
        refresh.setHeaderView(ComUtil.refresh(getActivity()));
        // Load-more is off because each request returns the whole lists at once.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                // The request is asynchronous, so finishRefreshing below runs at once and the
                // header closes before the new data arrives.
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_id", Constant.geUserInfoVo.user_id);
                yimiUserInviteInfo(map);

                refresh.finishRefreshing();
            }
        });

    }

    /**
     * Encodes the invite URL into a 600 by 600 black-on-white QR bitmap. If the helper returns
     * null, the ImageView keeps whatever image it showed before.
     */
    private void setDataView(String urlTxt) {
        bitmap = ZXingUtils.createQRCodeBitmap(urlTxt, 600, 600, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE);
        if (bitmap != null) {
            er_qview.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from another screen shows fresh counts. It
        // reads Constant.geUserInfoVo.user_id, which must already be filled in by the time the
        // fragment resumes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        yimiUserInviteInfo(map);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab case moves the highlight to its own label, sets type and redraws from the
            // stored answer. If no answer has arrived yet, only type changes, and the next
            // successful response draws the chosen tab.
            case R.id.paihang_item01://购物排行榜

                paihang_item01_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item01_tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yimi_yaoqing_bg03kk));

                paihang_item02_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item02_tv.setBackground(null);

                paihang_item03_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item03_tv.setBackground(null);
                type = 0;

                if (yiMiUserInviteInfoVo != null) {
                    setContextLinear(yiMiUserInviteInfoVo.rank0);
                }
                break;
            case R.id.paihang_item02://转发排行榜

                paihang_item01_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item01_tv.setBackground(null);

                paihang_item02_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item02_tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yimi_yaoqing_bg03kk));


                paihang_item03_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item03_tv.setBackground(null);
                type = 1;

                if (yiMiUserInviteInfoVo != null) {
                    setContextLinear(yiMiUserInviteInfoVo.rank1);
                }


                break;
            case R.id.paihang_item03://幸运榜

                paihang_item01_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item01_tv.setBackground(null);

                paihang_item02_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item02_tv.setBackground(null);


                paihang_item03_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                paihang_item03_tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yimi_yaoqing_bg03kk));
                type = 2;

                if (yiMiUserInviteInfoVo != null) {
                    setContextLinear(yiMiUserInviteInfoVo.rank2);
                }
                break;
            case R.id.copyCode:

                // Without the permission a request is started and this tap ends without saving; a
                // later tap, once the permission is granted, does the save.
                if (!checkHasStoragePermission()) {
                    return;
                }
                // Built as "yimi", the current time in milliseconds and ".png", so each tap writes
                // a new file rather than overwriting an earlier one.
                final String name = "yimi" + System.currentTimeMillis() + ".png";
                try {
                    ViewUtils.saveView2(getActivity(), codeView, name, new ViewUtils.OnItemClickListener() {
                        @Override
                        public void onItemClick(boolean isSuccess) {
                            // 图片没存下就不分享
                            if (!isSuccess) {
                                ToastUtils.showToast("图片保存失败");
                                return;
                            }
                            OnekeyShare oks = new OnekeyShare();
                            oks.setTitle(getString(R.string.app_name));
                            //关闭sso授权
                            oks.disableSSOWhenAuthorize();
                            oks.setText(getString(R.string.app_name));
                            // The path is external storage root plus the same name handed to
                            // saveView2, so it must match where that helper writes the file.
                            oks.setImagePath(Environment.getExternalStorageDirectory() + "/" + name);
                            oks.setUrl("http://sharesdk.cn");
                            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                    // Forces an image-only share on every platform, clearing text,
                                    // title and title URL so only the saved picture is sent.
                                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                                    paramsToShare.setText(null);
                                    paramsToShare.setTitle(null);
                                    paramsToShare.setTitleUrl(null);
                                    paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/" + name);
                                }
                            });
                            oks.show(MobSDK.getContext());

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.yaoqing_tv:
                if (yiMiUserInviteInfoVo != null) {
                    // The dialog gets the code, the invite URL and the same code panel that the
                    // copy button captures.
                    QrShowDialog qrShowDialog = new QrShowDialog(getActivity(), yiMiUserInviteInfoVo.code, yiMiUserInviteInfoVo.invite_url, codeView);
                    qrShowDialog.show();
                }
                break;
        }
    }


    private boolean checkHasStoragePermission() {
        // Below API 23 permissions are granted at install, so the check passes. Otherwise it asks
        // for both write and read storage access with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            return false;
        }
        return true;
    }


    /**
     * Does nothing for a null answer. The income value appears twice, once inside the invite
     * sentence and once alone. The list drawn is the one for the current type, so a refresh keeps
     * the tab the user is on.
     */
    private void setDataView(YiMiUserInviteInfoVo yiMiUserInviteInfoVo) {
        if (yiMiUserInviteInfoVo != null) {
            code_tv.setText(yiMiUserInviteInfoVo.code);
            setDataView(yiMiUserInviteInfoVo.invite_url);
            yaoqingNum01.setText("已邀请 " + yiMiUserInviteInfoVo.invite_count + " 名好友，已获得 " + yiMiUserInviteInfoVo.income + "积分");
            yaoqingNum02.setText(yiMiUserInviteInfoVo.income + "");

            if (type == 0) {
                setContextLinear(yiMiUserInviteInfoVo.rank0);
            } else if (type == 1) {
                setContextLinear(yiMiUserInviteInfoVo.rank1);
            } else if (type == 2) {
                setContextLinear(yiMiUserInviteInfoVo.rank2);
            }

        }
    }

    /**
     * Both containers are cleared first so a redraw replaces rows instead of appending to them; a
     * null info therefore leaves both lists empty. Entries in today become avatar rows in the
     * first container, and entries in old become plain rows in the second.
     */
    private void setContextLinear(YiMiUserInviteInfoData info) {
        paihangContextView01.removeAllViews();
        paihangContextView02.removeAllViews();
        if (info != null) {

            if (info.today != null && info.today.size() > 0) {
                for (YiMiUserInviteInfo yiMiUserInviteInfo : info.today) {
                    // Inflated with the parent but not attached, so the parent's layout params
                    // apply when addView adds it below. The parent's context still holds when the
                    // answer arrives after the fragment has left its activity.
                    View view01 = LayoutInflater.from(paihangContextView01.getContext()).inflate(R.layout.item_yaoqing_context01, paihangContextView01, false);
                    SelectableRoundedImageView headimg = (SelectableRoundedImageView) view01.findViewById(R.id.headimg);
                    TextView yaoqing_item01 = (TextView) view01.findViewById(R.id.yaoqing_item01);
                    TextView yaoqing_item02 = (TextView) view01.findViewById(R.id.yaoqing_item02);
                    TextView yaoqing_item03 = (TextView) view01.findViewById(R.id.yaoqing_item03);
                    TextView yaoqing_item04 = (TextView) view01.findViewById(R.id.yaoqing_item04);
                    // A blank nickname shows the placeholder "暂无" so the row is never left without
                    // a name.
                    if (TextUtils.isEmpty(yiMiUserInviteInfo.nick_name)) {
                        yaoqing_item01.setText("暂无");
                    } else {
                        yaoqing_item01.setText(yiMiUserInviteInfo.nick_name);
                    }

                    // The second line and amount depend on the tab, for example type 1 with num 5
                    // gives "分享5人". Only type 2 rewrites yaoqing_item04, so for types 0 and 1 that
                    // label keeps the text from the layout.
                    if (type == 0) {
                        yaoqing_item02.setText("消费" + yiMiUserInviteInfo.num);
                        yaoqing_item03.setText(yiMiUserInviteInfo.amount + "");
                    } else if (type == 1) {
                        yaoqing_item02.setText("分享" + yiMiUserInviteInfo.num + "人");
                        yaoqing_item03.setText(yiMiUserInviteInfo.amount + "");
                    } else if (type == 2) {
                        yaoqing_item02.setText("好运傍身，恭喜中奖");
                        yaoqing_item03.setText(yiMiUserInviteInfo.amount + "");
                        yaoqing_item04.setText("中奖金额");
                    }


                    // With no avatar URL the row loads the default avatar drawable, so a view
                    // never keeps an empty image.
                    if (TextUtils.isEmpty(yiMiUserInviteInfo.headimgurl)) {
                        GlideUtils.loadImage(getActivity(), R.mipmap.default_avatar, headimg);
                    } else {
                        GlideUtils.loadImage(getActivity(), yiMiUserInviteInfo.headimgurl, headimg);
                    }
                    paihangContextView01.addView(view01);
                }

            }


            // Rows here set the nickname as given, with no placeholder, and prefix the amount with
            // "奖励".
            if (info.old != null && info.old.size() > 0) {
                for (YiMiUserInviteInfo yiMiUserInviteInfo : info.old) {
                    View view02 = LayoutInflater.from(paihangContextView02.getContext()).inflate(R.layout.item_yaoqing_context02, paihangContextView02, false);
                    TextView add_time = (TextView) view02.findViewById(R.id.add_time);
                    TextView nick_name = (TextView) view02.findViewById(R.id.nick_name);
                    TextView money_tv = (TextView) view02.findViewById(R.id.money_tv);

                    add_time.setText(yiMiUserInviteInfo.add_time);
                    nick_name.setText(yiMiUserInviteInfo.nick_name);
                    money_tv.setText("奖励" + yiMiUserInviteInfo.amount);
                    paihangContextView02.addView(view02);
                }
            }

        }
    }


    /**
     * Merges the fields returned by ToolUtil.createLinkString into the caller's own map before
     * sending it. If that step throws, the error is only printed and the request still goes out
     * with the original fields.
     */
    public void yimiUserInviteInfo(HashMap<String, Object> parameter) {
        try {
            parameter.putAll(ToolUtil.createLinkString(getActivity(), parameter));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBodyParams = RetrofitUtil.createJsonRequest(parameter);
        Call<BaseObjectType<YiMiUserInviteInfoVo>> call = NetworkRequest.getInstance(getActivity()).yimiUserInviteInfo(requestBodyParams);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<YiMiUserInviteInfoVo>>(getActivity()) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<YiMiUserInviteInfoVo>> call, Response<BaseObjectType<YiMiUserInviteInfoVo>> response) {
                // A missing body is ignored without notice. On code 200 the answer is stored
                // before rendering, so later tab clicks draw from the same data; any other code
                // shows the server's message as a toast.
                if (response.body() == null) return;
                BaseObjectType<YiMiUserInviteInfoVo> baseObjectType = response.body();

                if (baseObjectType.code == 200) {
                    yiMiUserInviteInfoVo = baseObjectType.result;
                    setDataView(baseObjectType.result);
                } else {
                    ToastUtils.showToast(baseObjectType.message);
                }
            }

            // Failures are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onFailureCallback(Call<BaseObjectType<YiMiUserInviteInfoVo>> call, Throwable t) {

            }
        });
    }


}
