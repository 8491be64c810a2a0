/*
 * A centered captcha dialog: on creation and on every tap of the image, a background thread
 * downloads a captcha image, saves it together with the response's captcha_key header, and signals
 * the main-thread handler, which shows the image. Confirming with non-empty text passes true, that
 * key and the typed code to the listener and closes. Empty text shows a toast and keeps the dialog
 * open. Cancel, or confirm without a listener, only closes. show resizes the window after the base
 * class has displayed it.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.ComUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UchatCommDialog extends Dialog implements View.OnClickListener {
    private View view;
    private Context context;

    private TextView dialog_tv_title;
    private ImageView dialog_tv_content;
    private OnDialogClickListener listener;//定义接口监听
    private ClearWriteEditText code_ct;
    private Bitmap bitmap;
    private String headerKey;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog, so
     * construction must happen on the main thread for this UI update to run there. The message
     * contents are ignored; it just redraws the current bitmap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新UI
            dialog_tv_content.setImageBitmap(bitmap);
        }
    };
    private String id;
    /**
     * Each start runs on a new thread, so rapid taps can overlap and finish in any order; the last
     * to finish decides both the image and the key together.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL("http://app.shop.example/index.php?control=common&action=get_img_captcha");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // A connect timeout or other IOException is only printed and no message is sent,
                // so the image on screen stays as it was.
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // On a non-200 status, bitmap and key keep their old values, yet the message below
                // is still sent, so the handler redraws the previous image, or null before any
                // success.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();

                    Bitmap image = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // This key must go back to the listener with the typed code, because it ties
                    // the answer to this particular image: the two are set together.
                    synchronized (UchatCommDialog.this) {
                        bitmap = image;
                        headerKey = connection.getHeaderField("captcha_key"); // 获取 Header 中的数据
                    }
                    Log.e("TAG","---headerKey:"+headerKey);
                }
                connection.disconnect();

                // 通知主线程更新 UI
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("value", "请求结果");
                message.setData(bundle);
                // The bundle is not read by the handler; the message only triggers the redraw.
                handler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    public UchatCommDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void show() {
        // Attributes are set after super.show so that onCreate has run and the content view is in
        // place. The width is three quarters of the screen, so a 1080 px screen gives 810 px. The
        // height is 200 dp converted to pixels.
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); //在此处可以设置dialog显示的位置
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ComUtil.getScreenWidth(context) * 3 / 4;
        layoutParams.height = ComUtil.dpToPx(getContext(), 200);
        layoutParams.alpha = 8.0f;
        //设置dialog DecorView 的默认padding为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_comm_uchat, null);
        setContentView(view);
        code_ct = view.findViewById(R.id.code_ct);
        dialog_tv_title = (TextView) view.findViewById(R.id.dialog_tv_title);
        dialog_tv_content = (ImageView) view.findViewById(R.id.dialog_tv_content);
        view.findViewById(R.id.dialog_btn_negative).setOnClickListener(this);
        view.findViewById(R.id.dialog_btn_positive).setOnClickListener(this);
        dialog_tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(networkTask).start();
            }
        });
        // Starts the first download as soon as the view exists; taps on the image fetch a
        // replacement.
        new Thread(networkTask).start();
    }


    //取消、确定的点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_negative:
                dismiss();
                break;

            case R.id.dialog_btn_positive:
                if (listener != null) {
                    // Read at click time, so the key sent with it is the one stored with the image
                    // most recently loaded.
                    String code = code_ct.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast("验证码不能为空");
                    } else {
                        // If no image has loaded yet, headerKey is still null and null is passed
                        // on.
                        listener.onDialogClick(true, headerKey, code);
                        dismiss();
                    }

                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * In this dialog the callback only comes from the confirm button, so isClickPositive is always
     * true.
     */
    public interface OnDialogClickListener {
        void onDialogClick(boolean isClickPositive, String headerKey, String code);
    }

}
