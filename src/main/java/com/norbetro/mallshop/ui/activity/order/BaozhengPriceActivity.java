/*
 * Lets the user pay a bidding bond for the goods item passed in the intent. On creation it shows
 * the goods name, bond price and first image, then asks the server for the user's address and
 * stores it in address; AddressActivity (request code 200) can replace it. The pay button needs
 * the agreement toggle set and a non-null address, then yimiBornBondOrder creates a bond order
 * whose bond_id opens the pay-type dialog. The chosen type goes to yimiBondToPay, which for
 * balance first asks for a password and for alipay or wxpay hands the returned payload to
 * payThirdParty. Each request builds a map, merges in ToolUtil.createLinkString output and posts
 * it as JSON.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.PayOrderPasswordDialog;
import com.norbetro.mallshop.customizedialog.SelectPayTypeBZJDialog;
import com.norbetro.mallshop.model.payentity.PayBornOrderVo;
import com.norbetro.mallshop.model.payentity.PayType;
import com.norbetro.mallshop.model.yimi.YiMiGoodDetailsVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.PayTools;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.address.AddressActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.addre;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/***
 *
 * class describe：保证金页面
 */
public class BaozhengPriceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * range_tv and range_tv2 both show the same bidding_bond_price with a "¥" prefix; title_tv
     * shows the goods name.
     */
    private TextView title_tv,address_name, address_details,range_tv,range_tv2;
    private ImageView isSelectView;
    /**
     * Agreement toggle state, flipped by isSelectView; the pay button checks it before anything
     * else.
     */
    private boolean isSelect = false;
    /**
     * Filled either by the yimiAddress response or by the AddressActivity result; its id is sent
     * as address_id when the bond order is created.
     */
    private addre address;
    private SelectableRoundedImageView xcc_img_icon;
    /**
     * Read from the "OBJECT_EXTRA" parcelable extra; supplies the goods id for the order and the
     * bond price shown in both dialogs.
     */
    private YiMiGoodDetailsVo yiMiGoodDetailsVo;
    /***
     * 全屏模式
     * @return
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /***
     * 深色字体图标
     * @return
     */
    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baozhengjin_order_layout);
        yiMiGoodDetailsVo = getIntent().getParcelableExtra("OBJECT_EXTRA");
        initView();
    }

    private void initView() {
        isSelectView = (ImageView) this.findViewById(R.id.isSelectView);
        xcc_img_icon = (SelectableRoundedImageView) this.findViewById(R.id.xcc_img_icon);
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        range_tv = (TextView) this.findViewById(R.id.range_tv);
        range_tv2 = (TextView) this.findViewById(R.id.range_tv2);
        address_details = (TextView) this.findViewById(R.id.address_details);
        address_name = (TextView) this.findViewById(R.id.address_name);
        this.findViewById(R.id.address_lt).setOnClickListener(this);
        this.findViewById(R.id.xieyi_tv001).setOnClickListener(this);
        this.findViewById(R.id.xieyi_tv002).setOnClickListener(this);
        this.findViewById(R.id.selectPayTypeView).setOnClickListener(this);
        this.findViewById(R.id.btn_left).setOnClickListener(this);
        isSelectView.setOnClickListener(this);
        // Without the extra, the views keep whatever the layout defines; the address request still
        // runs.
        if (yiMiGoodDetailsVo != null) {
            title_tv.setText(yiMiGoodDetailsVo.goods_name);
            range_tv.setText("¥" + yiMiGoodDetailsVo.bidding_bond_price);
            range_tv2.setText("¥" + yiMiGoodDetailsVo.bidding_bond_price);
            // Only the first image is loaded; a null or empty list leaves the icon as laid out.
            if (yiMiGoodDetailsVo.goods_image != null && yiMiGoodDetailsVo.goods_image.size() > 0) {
                GlideUtils.loadImage(this, yiMiGoodDetailsVo.goods_image.get(0), xcc_img_icon);
            }
        }
        //获取收货地址
        yimiAddress();
    }

    /**
     * Opens WebViewActivity with the given title and url extras; both agreement links pass an
     * empty title.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 200 is the one onActivityResult matches; "001" is passed to
            // AddressActivity as its STRING_EXTRA.
            case R.id.address_lt:
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("STRING_EXTRA", "001");
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_left:
                finish();
                break;
            // Each tap flips the flag and swaps the icon, e.g. false becomes true and shows yxz.
            case R.id.isSelectView:
                if (isSelect) {
                    isSelect = false;
                    isSelectView.setImageResource(R.drawable.yxz_no);
                } else {
                    isSelect = true;
                    isSelectView.setImageResource(R.drawable.yxz);
                }
                break;
            case R.id.selectPayTypeView:
                // The agreement is checked before the address, so with both missing the user sees
                // only the agreement toast.
                if (isSelect) {
                    if(address == null){
                        ToastUtils.showToast("请填写收货地址");
                        return;
                    }
                    yimiBornBondOrder(yiMiGoodDetailsVo.id);
                } else {
                    ToastUtils.showToast("请阅读并同意相关协议");
                }
                break;
            case R.id.xieyi_tv001:
                toWeb("", "http://shop.example/index.php?control=article_show&action=index&article_id=3");
                break;
            case R.id.xieyi_tv002:
                toWeb("", "http://shop.example/index.php?control=article_show&action=index&article_id=5");
                break;
        }
    }


    /***
     * 调用第三方支付
     * @param type
     * @param baseVo
     */
    public void payThirdParty(final String type, final PayBornOrderVo baseVo) {
        // "0" and "1" are the codes yimiBondToPay maps alipay and wxpay to; any other string does
        // nothing. Both calls pass the tag "yimi_baozhengjin" to PayTools.
        if (type.equals("0")) {
            new PayTools(BaozhengPriceActivity.this).doAlipay(baseVo.alipay, "yimi_baozhengjin");
        } else if (type.equals("1")) {
            new PayTools(BaozhengPriceActivity.this).doWXPay(baseVo.wxpay, "yimi_baozhengjin");
        }

    }

    /**
     * bond_id comes from the bond order just created and is carried into yimiBondToPay for
     * whichever pay type is picked.
     */
    public void showSelectPayTypeDialog(final String bond_id) {
        SelectPayTypeBZJDialog.Builder builder = new SelectPayTypeBZJDialog.Builder();
        builder.setOnSelectPayTypeListener(new SelectPayTypeBZJDialog.OnSelectPayTypeListener() {
            @Override
            public void onSelectPayType(final PayType type) {
                // Balance payment needs the pay password first: the dialog's success callback
                // passes the password through MD5.encode before yimiBondToPay sends it.
                if (type.pay_type.equals("balance")) {
                    PayOrderPasswordDialog dialog = new PayOrderPasswordDialog(BaozhengPriceActivity.this, yiMiGoodDetailsVo.bidding_bond_price, title_tv);
                    dialog.setOnValidateSuccessListener(new PayOrderPasswordDialog.ValidateSuccessListener() {
                        @Override
                        public void validateSuccess(boolean isSuccess, String password) {
                            //密码验证成功  开始支付
                            yimiBondToPay(type.pay_type, bond_id, MD5.encode(password));
                        }
                    },"shop");
                    dialog.show();
                } else {
                    // Other types send a null password, so yimiBondToPay leaves pay_pwd out of the
                    // request.
                    yimiBondToPay(type.pay_type, bond_id, null);
                }
            }
        });
        SelectPayTypeBZJDialog dialog = builder.build();
        // The dialog shows the same bond price as the page.
        dialog.setPriceView(yiMiGoodDetailsVo.bidding_bond_price);
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelling the picker keeps the previous address and display.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    address = (addre) data.getSerializableExtra("OBJECT_EXTRA");
                    // A null address or one with an empty id resets the display to the prompt and
                    // hides the details line.
                    if (address == null || TextUtils.isEmpty(address.id)) {
                        address_name.setText("请选择收货地址");
                        address_name.setVisibility(View.VISIBLE);
                        address_details.setVisibility(View.GONE);
                    } else {
                        // Name and phone are separated by four tab characters; details join
                        // addr_info and address with no separator.
                        address_name.setText(address.true_name + "\t\t\t\t" + address.phone);
                        address_details.setVisibility(View.VISIBLE);
                        address_details.setText(address.addr_info + address.address);
                    }
                    break;
            }


        }
    }


    /***
     * 收货地址
     */
    public void yimiAddress() {
        // Builds the request from user_id only; createLinkString is run on the finished map and
        // its entries are merged back in, so every field must be put before that call. If it
        // throws, the request is still sent without those entries.
        HashMap<String, Object> jsonComment = new HashMap<>();
        jsonComment.put("user_id", Constant.geUserInfoVo.user_id);
        try {
            jsonComment.putAll(ToolUtil.createLinkString(this, jsonComment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(jsonComment);
        NetworkRequest.getInstance(this).yimiAddress(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<addre>>(this) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<addre>> call, Response<BaseObjectType<addre>> response) {
                        // A missing body ends the callback with no UI change.
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<addre> baseVo = response.body();
                        if (baseVo != null) {
                            // Code 200 is success; any other code shows the server message and
                            // leaves the address as it was.
                            if (baseVo.code == 200) {//data直接是结果对象
                                addre result = baseVo.result;
                                if (result != null) {
                                    address = result;
                                    address_name.setText(result.true_name + "\t\t\t\t" + result.phone);
                                    address_details.setVisibility(View.VISIBLE);
                                    address_details.setText(result.addr_info + result.address);
                                }else{
                                    address_name.setText("请选择收货地址");
                                    address_name.setVisibility(View.VISIBLE);
                                    address_details.setVisibility(View.GONE);
                                }
                            } else {
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(mContext, baseVo.message);
                            }
                        }
                    }

                    // Network failures are not handled here; the page keeps its current address
                    // state.
                    @Override
                    public void onFailureCallback(Call<BaseObjectType<addre>> call, Throwable t) {

                    }
                });
    }


    /***
     * 缴纳保证金
     */
    public void yimiBornBondOrder(String goods_id) {
        // Sends user_id, goods_id and address_id; address is non-null here because onClick checks
        // it before calling.
        HashMap<String, Object> jsonComment = new HashMap<>();
        jsonComment.put("user_id", Constant.geUserInfoVo.user_id);
        jsonComment.put("goods_id", goods_id);
        // The address id is read before signing, so it is included in the map passed to
        // createLinkString.
        jsonComment.put("address_id", address.id);
        try {
            jsonComment.putAll(ToolUtil.createLinkString(this, jsonComment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(jsonComment);
        NetworkRequest.getInstance(this).yimiBornBondOrder(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<PayBornOrderVo>>(this) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<PayBornOrderVo>> call, Response<BaseObjectType<PayBornOrderVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<PayBornOrderVo> baseVo = response.body();
                        if (baseVo != null) {
                            if (baseVo.code == 200) {//data直接是结果对象
                                // A successful reply without a result closes the screen; with one,
                                // its bond_id starts the pay-type choice.
                                if (baseVo.result == null) {
                                    finish();
                                } else {
                                    showSelectPayTypeDialog(baseVo.result.bond_id);
                                }
                            } else {
                                // On a non-200 code the server message is shown and the screen
                                // stays open for another try.
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(mContext, baseVo.message);
                            }
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<PayBornOrderVo>> call, Throwable t) {

                    }
                });
    }


    /***
     *  保证金支付
     * @param pay_type  balance  alipay  wxpay
     * @param id
     */
    public void yimiBondToPay(final String pay_type, String id, String paypwd) {
        // Sends user_id, bond_id and pay_type, plus pay_pwd when given, then signs and posts like
        // the other requests.
        HashMap<String, Object> jsonComment = new HashMap<>();
        jsonComment.put("user_id", Constant.geUserInfoVo.user_id);
        jsonComment.put("bond_id", id);
        jsonComment.put("pay_type", pay_type);
        // An empty or null password is left out, so only balance payments carry pay_pwd.
        if (!TextUtils.isEmpty(paypwd)) {
            jsonComment.put("pay_pwd", paypwd);
        }
        try {
            jsonComment.putAll(ToolUtil.createLinkString(this, jsonComment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(jsonComment);


        NetworkRequest.getInstance(this).yimiBondToPay(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<PayBornOrderVo>>(this) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<PayBornOrderVo>> call, Response<BaseObjectType<PayBornOrderVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<PayBornOrderVo> baseVo = response.body();
                        if (baseVo != null) {
                            if (baseVo.code == 200) {//data直接是结果对象
                                // After success, balance payments are complete: the server message
                                // is shown and the screen closes.
                                if (pay_type.equals("balance")) {
                                    com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(mContext, baseVo.message);
                                    finish();
                                } else if (pay_type.equals("alipay")) {
                                    // alipay maps to "0" and wxpay to "1" for payThirdParty; any
                                    // other pay_type does nothing after success.
                                    payThirdParty("0", baseVo.result);

                                } else if (pay_type.equals("wxpay")) {
                                    payThirdParty("1", baseVo.result);
                                }
                            } else {
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(mContext, baseVo.message);
                            }
                        }
                    }

                    // Failures leave the dialog flow where it stopped, with no message.
                    @Override
                    public void onFailureCallback(Call<BaseObjectType<PayBornOrderVo>> call, Throwable t) {

                    }
                });
    }

}
