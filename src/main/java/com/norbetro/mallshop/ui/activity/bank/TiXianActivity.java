/*
 * Collects a withdrawal amount and two account fields, confirms with the pay password through
 * PayOrderPasswordDialog, and posts the request through NetworkRequest.yimiWithDraw. The balance
 * arrives as the STRING_EXTRA intent extra. It is shown in balance_tv, and the all_select button
 * copies it into the amount field. A separate bank-card dialog stores the chosen YiMiBankVo and
 * shows it, while the submitted map is built from the three text fields, the user id and the
 * encoded password. On code 200 the server message is shown and the screen closes; any other code
 * only shows the message.
 */
package com.norbetro.mallshop.ui.activity.bank;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.PayOrderPasswordDialog;
import com.norbetro.mallshop.customizedialog.SelectBankCardialog;
import com.norbetro.mallshop.model.bank.YiMiBankVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class TiXianActivity extends TextHeaderActivity {
    private ClearWriteEditText amountView;
    private ImageView payTypeImg;
    private TextView payTypeContextTv;
    private ClearWriteEditText zhifubaoNameView;
    private ClearWriteEditText zhifubaoAccountView;
    /**
     * Raw balance text from the launching intent; it is displayed and copied into the amount field
     * without parsing, so its format is whatever the caller sent.
     */
    private String balance;
    private TextView balance_tv;
    private TextView yuji_daozhang_tv;
    private TextView tixian_help;
    /**
     * Card last picked in the bank-card dialog; null until the user picks one.
     */
    private YiMiBankVo yiMiBankVo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.tixian_edit);

    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "退款");
    }

    @Override
    public void initView() {
        // If the launcher passed no STRING_EXTRA this is null, so balance_tv shows empty text and
        // all_select empties the amount field.
        balance = getIntent().getStringExtra("STRING_EXTRA");
        zhifubaoAccountView = (ClearWriteEditText) findViewById(R.id.zhifubaoAccountView);
        // The name field is bound to the zhifubaoAccountView2 id and the account field to
        // zhifubaoAccountView; swapping these ids would swap account_name and card_number in the
        // request.
        zhifubaoNameView = (ClearWriteEditText) findViewById(R.id.zhifubaoAccountView2);
        amountView = (ClearWriteEditText) this.findViewById(R.id.name_tv);
        payTypeImg = (ImageView) findViewById(R.id.payTypeImg);
        payTypeContextTv = (TextView) findViewById(R.id.payTypeContextTv);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        yuji_daozhang_tv = (TextView) findViewById(R.id.yuji_daozhang_tv);
        tixian_help = (TextView) findViewById(R.id.tixian_help);
        balance_tv.setText(balance);
        // All three buttons route to this activity's onClick, which dispatches by view id.
        findViewById(R.id.selectPayMent).setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
        findViewById(R.id.all_select).setOnClickListener(this);


        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not matched below fall to default and do nothing here.
        switch (v.getId()) {
            case R.id.selectPayMent:
                showSelectBankCardDialog();
                break;
            case R.id.all_select:
                amountView.setText(balance);
                break;
            case R.id.commit_tv:
                // The three values are captured once, at tap time; the password callback uses
                // these locals, so edits made while the password dialog is open never reach the
                // request.
                String num = amountView.getText().toString();
                String zhifubaoAccount = zhifubaoAccountView.getText().toString();
                String zhifubaoName = zhifubaoNameView.getText().toString();

                // Checks run in the order amount, account, name. The first empty field shows its
                // toast and returns, so one tap gives at most one message. Whitespace-only text is
                // not empty for TextUtils.isEmpty and passes.
                if (TextUtils.isEmpty(num)) {
                    //提示不能为空
                    ToastUtils.showToast(this, "请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(zhifubaoAccount)) {
                    //提示不能为空
                    ToastUtils.showToast(this, "请输入支付宝账号");
                    return;
                }
                if (TextUtils.isEmpty(zhifubaoName)) {
                    //提示不能为空
                    ToastUtils.showToast(this, "请输入支付宝真实姓名");
                    return;
                }
                // The dialog gets the amount text and the amount field. The listener below builds
                // and sends the request without reading isSuccess, so it runs whenever the dialog
                // invokes it.
                PayOrderPasswordDialog dialog = new PayOrderPasswordDialog(TiXianActivity.this, num,
                        amountView);
                dialog.setOnValidateSuccessListener(new PayOrderPasswordDialog.ValidateSuccessListener() {
                    @Override
                    public void validateSuccess(boolean isSuccess, String password) {
                        HashMap<String, Object> map = new HashMap<>();
                        // Constant.geUserInfoVo is read at submit time, so the user object must
                        // already be set when the password is confirmed.
                        map.put("user_id", Constant.geUserInfoVo.user_id);
                        map.put("account_name", zhifubaoName);
                        map.put("card_number", zhifubaoAccount);
                        map.put("num", num);
                        // The password handed back by the dialog is passed through MD5.encode
                        // before it goes into pay_pwd.
                        map.put("pay_pwd", MD5.encode(password));
                        yimiWithDraw(map);
                    }
                }, "shop");
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the card picker as a fragment dialog under the tag select_picture_dialog. The listener
     * stores the card and shows bank_name followed by card_number in full-width parentheses.
     */
    public void showSelectBankCardDialog() {
        SelectBankCardialog.Builder builder = new SelectBankCardialog.Builder();
        builder.setOnSelectBankCardListener(new SelectBankCardialog.OnSelectBankCardListener() {
            @Override
            public void onSelectBankCard(YiMiBankVo yiMiBankVo) {
                TiXianActivity.this.yiMiBankVo = yiMiBankVo;
                payTypeContextTv.setText(yiMiBankVo.bank_name + "（尾号" + yiMiBankVo.card_number + "）");
            }
        });
        SelectBankCardialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    /**
     * Merges the output of ToolUtil.createLinkString into the map before serializing. If that call
     * throws, the stack trace is printed and the request is still sent with only the original
     * keys.
     */
    private void yimiWithDraw(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody json = RetrofitUtil.createJsonRequest(map);
        Call<BaseHeader> call = NetworkRequest.getInstance(this).yimiWithDraw(json);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this) {
            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }

            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                // A response without a body is dropped with no message to the user.
                if (null == response.body()) {

                    return;
                }
                BaseHeader baseHeader = response.body();
                if (null != baseHeader) {
                    // Only code 200 closes the screen; both branches show the server's message
                    // text.
                    if (baseHeader.code == 200) {
                        ToastUtils.showToast(TiXianActivity.this, baseHeader.message);
                        finish();
                    } else {
                        ToastUtils.showToast(TiXianActivity.this, baseHeader.message);
                    }

                }

            }
        });
    }
}
