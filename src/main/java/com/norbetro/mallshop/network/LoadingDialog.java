/*
 * Shows a cancelable loading dialog with an animated drawable and an optional message line. The
 * message may be set before or after the first show: onCreate, which runs on the first show(),
 * reads the stored loadingInfo, and setLoadingInformation updates the view directly once it
 * exists.
 */
package com.norbetro.mallshop.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norbetro.mallshop.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private View view;
    private TextView contentTv;
    private ImageView loading_iv;

    private String loadingInfo;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
        // Applied on every show, after super.show(), so that only the inflated layout is visible
        // over the screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);    //dialog背景全透明
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.common_dialog_loading, null);
        setContentView(view);
        contentTv = view.findViewById(R.id.common_dialog_tv_information);
        loading_iv=view.findViewById(R.id.loading_iv);
        Glide.with(context).load(R.drawable.loading).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide still put the result into
                // loading_iv itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // The GIF stops after 100 loops instead of repeating forever.
                    gifDrawable.setLoopCount(100);
                }
                return false;
            }
        }).into(loading_iv);


        // A message set before the first show decides here whether the text line appears.
        if (TextUtils.isEmpty(loadingInfo)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(loadingInfo);
        }

        setCancelable(true);
    }

    public void setLoadingInformation(String information) {
        this.loadingInfo = information;
        // Before onCreate runs, contentTv is null, so the text is only stored; an empty or null
        // message leaves the view as it is.
        if (!TextUtils.isEmpty(loadingInfo) && contentTv != null) {
            contentTv.setText(information);
            contentTv.setVisibility(View.VISIBLE);
        }
    }
}
