/*
 * Retrofit callback base that hides an optional loading dialog, then shows a toast for any non-200
 * status using the message from a Gson-parsed error header. When a body carries code 300 it clears
 * stored preferences, opens OneLoginActivity and finishes the activity. The subclass hooks run
 * after the dialog is hidden, and onResponseCallback runs for error statuses too.
 */
package com.norbetro.mallshop.network;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norbetro.mallshop.ui.activity.OneLoginActivity;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ProgressRequestCallback<T> implements Callback<T> {
    public abstract void onResponseCallback(Call<T> call, Response<T> response);

    public abstract void onFailureCallback(Call<T> call, Throwable t);
    private LoadingDialog dialog;
    private Activity context;

    public ProgressRequestCallback(Activity context) {
        this.context=context;
    }
    public ProgressRequestCallback(Activity context, String loadingMsg) {
        this.context=context;
        // The dialog appears as soon as the object is built, so create one instance per call just
        // as it is enqueued.
        dialog = new LoadingDialog(context);
        dialog.show();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        hideProgress();


        // Only 200 counts as success, so 201 or 204 also take this error branch; they have no
        // error body.
        if (response.code() != 200) {
            String msg = "";
            try {
                // string() reads the error body's stream, which can be consumed only once.
                BaseHeader header = response.errorBody() == null ? null :
                        new Gson().fromJson(response.errorBody().string(), BaseHeader.class);
                if (header != null) {
                    msg = header.message;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                // Text that isn't valid JSON for BaseHeader leaves msg empty, so this toast is
                // followed by the generic one below.
                e.printStackTrace();
                ToastUtils.showToast("服务器异常");
            } catch (IllegalStateException e){
                e.printStackTrace();
                ToastUtils.showToast("请求失败");
            }
            if (TextUtils.isEmpty(msg)){
                ToastUtils.showToast("请求失败");
            } else {
                ToastUtils.showToast(msg);
            }
        }
        // T must be BaseHeader or a subtype, or this cast throws ClassCastException; Retrofit
        // gives a null body for non-2xx statuses, which skips the check.
        BaseHeader body=(BaseHeader)response.body();
        if(body!=null && body.code == 300){
            SharedPreferenceUtil.cleanSharedPreference(context);
            Intent intent=new Intent(context, OneLoginActivity.class);
            context.startActivity(intent);
            context.finish();
        }
        // This still runs after a code-300 body has finished the activity.
        onResponseCallback(call, response);
    }

    private void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("progressRequestCallback","t->"+t);
        hideProgress();
        onFailureCallback(call, t);
    }
}
