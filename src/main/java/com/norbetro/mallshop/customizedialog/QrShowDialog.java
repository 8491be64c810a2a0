/*
 * Dialog that shows an invite code and a QR image built from a URL, and saves a view given by the
 * caller to storage on a long press. onCreate binds the views, sets the code text, draws the QR
 * bitmap with ZXingUtils and turns off closing on outside touches, so the cancel icon is the only
 * button that dismisses. A long press on butn_all first checks storage permission on Android 6.0
 * and later. It then writes codeView to a time-stamped PNG through ViewUtils and asks the media
 * scanner to index that file.
 */
package com.norbetro.mallshop.customizedialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ToastUtils;
import com.norbetro.mallshop.utils.ViewUtils;
import com.norbetro.mallshop.utils.ZXingUtils;

import java.io.File;

public class QrShowDialog extends Dialog implements View.OnClickListener {

    private String url, code;
    private Bitmap bitmap;
    private ImageView er_q;
    /**
     * The view that a long press saves; it belongs to the caller and is separate from the QR image
     * shown here.
     */
    private View codeView;
    private TextView invatice_code;

    private Activity activity;
    private Activity mContext;

    public QrShowDialog(Activity mActivity, String code, String url, View codeView) {
        super(mActivity, R.style.dialog);
        this.activity = mActivity;
        this.code = code;
        this.url = url;
        this.mContext = mActivity;
        this.codeView = codeView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_show_dialog_layout);
        findViewById(R.id.cancel_iv).setOnClickListener(this);
        er_q = findViewById(R.id.er_q);
        invatice_code = findViewById(R.id.invatice_code);
        findViewById(R.id.butn_all).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Runtime permissions exist only from API 23; below that they are granted at
                // install time, so the check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkHasStoragePermission()) {
                        // Returning false leaves the long press unconsumed; the permission prompt
                        // is shown and the user must long-press again after granting.
                        return false;
                    }
                }
                // The millisecond timestamp keeps repeated saves from overwriting each other
                // unless two happen in the same millisecond.
                String filename = "yimi" + System.currentTimeMillis() + ".png";
                try {
                    // A failure is printed and told; nothing is scanned.
                    ViewUtils.saveView(mContext, codeView, filename);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("图片保存失败");
                    return true;
                }
                // The scan broadcast indexes the new file right away so that gallery apps list it
                // without waiting for a full media rescan.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // saveView writes the file under the external storage root.
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                ToastUtils.showToast("已经保存到相册");
                return true;
            }
        });
        invatice_code.setText("邀请码：" + code);
        setDataView();
        setCanceledOnTouchOutside(false);
    }

    private boolean checkHasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for read and write together with request code 100; the answer goes to the
                // activity's onRequestPermissionsResult, not to this dialog.
                mContext.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

    private void setDataView() {
        // Built from url at 600 by 600 pixels with black modules on white; a null result leaves
        // er_q empty instead of failing.
        bitmap = ZXingUtils.createQRCodeBitmap(url, 600, 600, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        if (bitmap != null) {
            er_q.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_iv://关闭按钮
                dismiss();
                break;
            default:
                break;
        }
    }

}
