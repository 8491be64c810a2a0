/*
 * Dialog that shows an update message and offers to open a download link in another app. The url,
 * message and is_select arguments are read when the view is created, so arguments must be set
 * before the dialog is shown. When is_select is true, the dismiss button and its separator are
 * hidden, and the open button keeps the dialog up after it launches the link.
 */
package com.norbetro.mallshop.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ComUtil;

public class DownloadAppDialog extends DialogFragment {


    private TextView dialog_tv_content;
    private Button siv_web;
    private View dialog_v_btn_separate;

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing runs in onStart because the dialog window exists by then. The width is
        // four fifths of the screen, for example 864 px on a 1080 px screen, and the height is 278
        // dp converted to pixels.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ComUtil.getScreenWidth(getContext()) * 4 / 5;
        params.height = ComUtil.dpToPx(getContext(), 278);
        params.alpha = 8.0f;

        // Clearing the decor padding lets the layout fill the sized window edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String url = getArguments().getString("url");
        String message = getArguments().getString("message");
        boolean mustUpdate = getArguments().getBoolean("is_select");

        View rootView = inflater.inflate(R.layout.dialog_download_app, null);
        dialog_tv_content = rootView.findViewById(R.id.dialog_tv_content);
        siv_web = rootView.findViewById(R.id.siv_web);
        dialog_v_btn_separate = rootView.findViewById(R.id.dialog_v_btn_separate);
        dialog_tv_content.setText(message);
        if (mustUpdate){
            siv_web.setVisibility(View.GONE);
            dialog_v_btn_separate.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.siv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no url, this button only closes the dialog, even when is_select is true.
                if (TextUtils.isEmpty(url)) {
                    DownloadAppDialog.this.dismiss();
                    return;
                }
                Intent intent = new Intent();
                // A VIEW action with the url as data lets the system choose an app, such as a
                // browser, to open the link.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                startActivity(intent);
                if (!mustUpdate){
                    DownloadAppDialog.this.dismiss();
                }
            }
        });
        siv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadAppDialog.this.dismiss();
            }
        });
        return rootView;
    }
}
