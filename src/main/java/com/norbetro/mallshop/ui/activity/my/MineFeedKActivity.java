/*
 * Collects a feedback message and sends it to the server. A TextWatcher on the message field keeps
 * a live "n/200" counter in tv_nums. Tapping commit_tv goes through onClick. There the message,
 * telephone and project fields are checked for emptiness in that order, and the first empty one
 * shows its own toast and stops the submit. Otherwise the user id and the three texts go into a
 * map for yimiFeedBack. yimiFeedBack merges in ToolUtil.createLinkString's output and posts it. On
 * code 200 it shows the server's message and finishes; on any other code it shows the message and
 * stays open.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MineFeedKActivity extends TextHeaderActivity {
    private ClearWriteEditText project_ct;
    private ClearWriteEditText telephone_ct;
    private ClearWriteEditText apply_context_ms;
    private TextView tv_nums;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.feedk_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "帮助与反馈");
    }

    @Override
    public void initView() {
        tv_nums = findViewById(R.id.tv_nums);
        project_ct = findViewById(R.id.project_ct);
        telephone_ct = findViewById(R.id.telephone_ct);
        apply_context_ms = findViewById(R.id.apply_context_ms);
        // Only onTextChanged does work; the other two callbacks are empty.
        apply_context_ms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the trimmed text, so "  abc " shows "3/200", and whitespace
                // alone shows "0/200". Nothing here stops input beyond 200.
                String contests = apply_context_ms.getText().toString().trim();
                if(TextUtils.isEmpty(contests)){
                    tv_nums.setText("0/200");
                }else{
                    tv_nums.setText(contests.length()+"/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The activity itself is the click listener, so the tap arrives in the onClick override
        // below.
        findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick is called first, so its own click handling still runs for every
        // view.
        super.onClick(v);
        if(v.getId() == R.id.commit_tv){
            String project_name = project_ct.getText().toString();
            String telphone_name = telephone_ct.getText().toString();
            String contest = apply_context_ms.getText().toString();
            // The checks use the untrimmed text, so a field holding only spaces passes, even
            // though the counter shows 0.
            if(TextUtils.isEmpty(contest)){
                ToastUtils.showToast(this,getResources().getString(R.string.chat_item_please_input_project_describe));
                return;
            }
            if(TextUtils.isEmpty(telphone_name)){
                ToastUtils.showToast(this,getResources().getString(R.string.chat_item_please_input_telephone));
                return;
            }
            if(TextUtils.isEmpty(project_name)){
                ToastUtils.showToast(this,getResources().getString(R.string.chat_item_project_name_please));
                return;
            }
            // The form fields go out under the keys content, title and mobile, together with the
            // signed-in user's id.
            HashMap<String,Object> map = new HashMap<>();
            map.put("user_id", Constant.geUserInfoVo.user_id);
            map.put("content", contest);
            map.put("title", project_name);
            map.put("mobile", telphone_name);
            yimiFeedBack(map);
        }
    }
    private void yimiFeedBack(HashMap<String,Object> map){
        try {
            // The merged entries are added to the same map that is then serialized, so they travel
            // in the same JSON body.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiFeedBack(requestBody).enqueue(new ProgressRequestCallback<BaseHeader>(this) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                // A missing body, or an onFailureCallback, gives no toast and leaves the form as
                // it was.
                if(response.body() == null){
                    return;
                }
                BaseHeader baseEntity = response.body();
                if(baseEntity != null){
                    // Finishing only on code 200 keeps the typed text on screen after a rejected
                    // submit, so it can be sent again.
                    if(baseEntity.code == 200){
                        ToastUtils.showToast(mContext, baseEntity.message);
                        finish();
                    }else{
                        ToastUtils.showToast(mContext, baseEntity.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }
}
