/*
 * Lets the user edit a business-card profile kept in the shared Constant.geUserMeVo. initView
 * fills the avatar and four fields from that object. Tapping the avatar opens a picture chooser,
 * and the chosen image is uploaded. Save copies the fields back into the same object and posts
 * them. An upload only stores the returned URL in the shared profile, and the user record changes
 * only when Save sends that URL along with name, position and company. Both requests merge signing
 * entries from ToolUtil.createLinkString into their parameter map and run under a
 * ProgressRequestCallback. A save answered with code 200 closes the screen.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.SelectPictureBottomDialog;
import com.norbetro.mallshop.model.lmsj.LMSJUploadImgVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MingPianEditActivity extends TextHeaderActivity {

    private SelectableRoundedImageView imageArvatr;
    private ClearWriteEditText mine_tv01;
    private ClearWriteEditText mine_tv02;
    private ClearWriteEditText mine_tv03;
    private TextView mine_tv04;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mingpian_edit_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "");
    }

    @Override
    public void initView() {
        imageArvatr = findViewById(R.id.imageArvatr);
        mine_tv01 = findViewById(R.id.mine_tv01);
        mine_tv02 = findViewById(R.id.mine_tv02);
        mine_tv03 = findViewById(R.id.mine_tv03);
        mine_tv04 = findViewById(R.id.mine_tv04);
        // When the profile has not been loaded, the fields start empty, and Save does nothing
        // because it checks the same object.
        if (Constant.geUserMeVo != null) {
            GlideUtils.loadImage(this, Constant.geUserMeVo.headimgurl, imageArvatr);
            mine_tv01.setText(Constant.geUserMeVo.user_name);
            mine_tv02.setText(Constant.geUserMeVo.position);
            mine_tv03.setText(Constant.geUserMeVo.company_name);
            mine_tv04.setText(Constant.geUserMeVo.mobile);
        }
        // The activity itself is passed as the click listener, so both taps arrive in onClick
        // below.
        findViewById(R.id.save_tv).setOnClickListener(this);
        findViewById(R.id.imageArvatr).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first for its own header views; the switch then handles
        // only this screen's ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imageArvatr:
                showSelectPictureDialog2();
                break;
            case R.id.save_tv:
                if (Constant.geUserMeVo != null) {
                    // The edited text is written into the shared profile before validation, so
                    // other screens reading Constant.geUserMeVo see it even when the save below is
                    // rejected.
                    Constant.geUserMeVo.user_name = mine_tv01.getText().toString();
                    Constant.geUserMeVo.position = mine_tv02.getText().toString();
                    Constant.geUserMeVo.company_name = mine_tv03.getText().toString();
                    Constant.geUserMeVo.mobile = mine_tv04.getText().toString();
                    // A single blank field, for example an empty position, stops here with a
                    // toast, and no request is sent.
                    if (TextUtils.isEmpty(Constant.geUserMeVo.user_name) ||
                            TextUtils.isEmpty(Constant.geUserMeVo.position) ||
                            TextUtils.isEmpty(Constant.geUserMeVo.company_name) ||
                            TextUtils.isEmpty(Constant.geUserMeVo.mobile)) {
                        ToastUtils.showToast("请填写完整信息");
                        return;
                    }
                    // Session values come from Constant.geUserInfoVo. headimgurl is whatever the
                    // initial load or the last upload with code 200 left in the profile.
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("token", Constant.geUserInfoVo.token);
                    stringObjectHashMap.put("user_id", Constant.geUserInfoVo.user_id);
                    stringObjectHashMap.put("headimgurl", Constant.geUserMeVo.headimgurl);
                    stringObjectHashMap.put("user_name", Constant.geUserMeVo.user_name);
                    stringObjectHashMap.put("position", Constant.geUserMeVo.position);
                    stringObjectHashMap.put("company_name", Constant.geUserMeVo.company_name);
                    yimiUpdateUserInfo(stringObjectHashMap);
                }
                break;
        }
    }

    // 显示选择图片dialog
    public void showSelectPictureDialog2() {
        // The listener hands the chosen image Uri straight to setUploadImage.
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri path) {
                setUploadImage(path);
            }
        });
        SelectPictureBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    public void setUploadImage(Uri path) {
        // For a file Uri the path is a real file. For a content Uri the path part is not a
        // filesystem path, so exists() fails and the MediaStore lookup is tried instead.
        File file = new File(path.getPath());
        if (!file.exists()) {
            String path1 = getRealPathFromUri(path);
            if (path1 == null) {
                ToastUtils.showToast("无法读取该图片");
                return;
            }
            file = new File(path1);
        }
        // The whole file becomes the body of a multipart part named "headimg", sent under the
        // file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("headimg", file.getName(), fileBody);
        NetworkRequest.getInstance(this)
                .lmsjUploadImg(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJUploadImgVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJUploadImgVo>> call, Response<BaseObjectType<LMSJUploadImgVo>> response) {
                        // A response with no body ends silently, with no toast and no avatar
                        // change.
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<LMSJUploadImgVo> headerData = response.body();
                        // Only code 200 updates the avatar. The new URL is kept in the shared
                        // profile, when it is loaded, and reaches the user record only when Save
                        // is tapped.
                        if (headerData.code == 200) {
                            if (Constant.geUserMeVo != null) {
                                Constant.geUserMeVo.headimgurl = headerData.result.imgurl;
                            }
                            // The image view shows the new URL even when the profile is null,
                            // although in that case nothing is stored for Save.
                            GlideUtils.loadImage(MingPianEditActivity.this, headerData.result.imgurl, imageArvatr);
                        } else {
                            // Any code other than 200 shows the server's message, and the old
                            // avatar URL stays in the profile.
                            ToastUtils.showToast(headerData.message);
                        }

                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJUploadImgVo>> call, Throwable t) {

                    }
                });
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column, or null when the
     * Uri has no such row or column. The cursor is closed in finally even if reading it throws.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // moveToFirst is false when the query returned no rows, and a negative index means the
            // DATA column is absent; both cases give null.
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void yimiUpdateUserInfo(HashMap<String, Object> stringObjectHashMap) {
        try {
            // The map returned by createLinkString is merged into the same map, so its entries are
            // added to, or replace, the request parameters before they are serialized. If it
            // throws, the request is still sent without those entries.
            stringObjectHashMap.putAll(ToolUtil.createLinkString(mContext, stringObjectHashMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The finished map is turned into a JSON request body.
        RequestBody requestBody = RetrofitUtil.createJsonRequest(stringObjectHashMap);
        NetworkRequest.getInstance(this)
                .yimiUpdateUserInfo(requestBody)
                .enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseHeader headerData = response.body();
                        if (headerData != null) {
                            // With code 200 the server message is shown and the activity finishes.
                            // Any other code shows the message and keeps the screen open, so the
                            // user can correct the fields and save again.
                            if (headerData.code == 200) {
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(MingPianEditActivity.this, headerData.message);
                                finish();
                            } else {
                                com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils.showToast(MingPianEditActivity.this, headerData.message);
                            }

                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

                    }
                });
    }
}
