/*
 * Lets the user bind an invite code, typed in or read from a QR scan. Tapping item_tv_01 checks
 * camera permission and opens CaptureActivity with request code 200, and onActivityResult copies
 * the text after "code=" into item_et_02. Tapping item_tv_02 sends user_id and the entered value
 * through yimiUserInviteId. On success the shared Constant.geUserInfoVo is marked as invited and
 * saved to preferences, and this screen is replaced by MainActivity.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.scan.CaptureActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class YaoQingInputActivity extends TextHeaderActivity{
    private ClearWriteEditText item_et_02;
    private TextView item_tv_02;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.account_yaoqing_input_layout);
    }

    @Override
    public void initTitleBar() {
        // The header is shown with an empty title.
        initHeaderStyle(HeaderStyle.LEFT, "");
    }

    @Override
    public void initView() {
        item_et_02 = findViewById(R.id.item_et_02);
        item_tv_02 = findViewById(R.id.item_tv_02);
        item_tv_02.setOnClickListener(this);
        findViewById(R.id.item_tv_01).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_tv_01:
                // Without camera permission this tap only asks for it, and the scanner does not
                // open on this tap.
                if (!checkHasStoragePermission()) {
                    return;
                }
                // onActivityResult matches request code 200 to pick up the scanned text.
                startActivityForResult(new Intent(this, CaptureActivity.class), 200);
                break;
            case R.id.item_tv_02:
                String value = item_et_02.getText().toString();
                // Empty input is rejected locally, but whitespace-only input is not trimmed and is
                // sent as typed.
                if(TextUtils.isEmpty(value)){
                    ToastUtils.showToast(this,"请填写邀请信息");
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_id", Constant.geUserInfoVo.user_id);
                map.put("invite_id", value);
                yimiUserInviteId(map);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 200 is handled, so a cancelled scan leaves the
        // field unchanged.
        if (resultCode == RESULT_OK && requestCode == 200) {
            try {
                // If data is null this line throws, and the catch below swallows the exception.
                String scanText = data.getStringExtra("STRING_EXTRA");
                // Text without "code=" is ignored, so scanning an unrelated code leaves the field
                // as it was.
                if (!TextUtils.isEmpty(scanText)&&scanText.contains("code=")) {
                    // Everything after the first "code=" is kept, including later parameters:
                    // "a?code=XY9&k=1" puts "XY9&k=1" in the field.
                    int index=scanText.indexOf("code=")+"code=".length();
                    String code=scanText.substring(index,scanText.length());
                    item_et_02.setText(code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Runtime Permission
    private boolean checkHasStoragePermission() {
        // Below Android 6.0 permissions are granted at install, so true is returned directly. Only
        // CAMERA is tested, although the two storage permissions are requested with it under
        // request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Merges the signing entries into the caller's map and posts it. Code 200 updates the cached
     * user, other codes show the server message, and a null body or a failure does nothing.
     */
    public void yimiUserInviteId(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        Call<BaseHeader> call = NetworkRequest.getInstance(this).yimiUserInviteId(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }
                BaseHeader baseMsg = response.body();
                if (baseMsg != null) {
                    if (baseMsg.code == 200) {
                        // The flag is set before saving so that the copy stored under lmsj_user
                        // carries it.
                        Constant.geUserInfoVo.invite_id = true;
                        SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                        Intent intent = new Intent(YaoQingInputActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Calling finish removes this screen from the back stack, so pressing back
                        // in MainActivity does not return to the invite form.
                        finish();
                    } else {
                        ToastUtils.showToast(YaoQingInputActivity.this, baseMsg.message);
                    }
                }

            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {
            }
        });
    }

}
