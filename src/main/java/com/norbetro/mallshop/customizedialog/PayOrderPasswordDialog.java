/*
 * Payment password dialog that shows a price and collects a numeric code through PasswordCodeView.
 * onCreate binds the views, registers this dialog as the code view's completion callback and
 * toggles the soft keyboard. When the code is complete, onResult passes it to the optional raw
 * callback, then to the validate listener, and always dismisses. Cancel toggles the keyboard and
 * dismisses. The payword link opens PasswordActivity and leaves the dialog open. Set both
 * listeners before the user finishes typing, because onResult reads them at that moment.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.my.PasswordActivity;
import com.norbetro.mallshop.ui.view.payview.PasswordCodeView;

public class PayOrderPasswordDialog extends Dialog implements View.OnClickListener,
        PasswordCodeView.OnInputNumberCodeCallback {

    private ValidateSuccessListener validateSuccessListener;
    private String price, pointType;
    private View view;
    private Activity activity;
    private TextView dialogPrice;
    private Activity mContext;
    private PasswordCodeView passwordCodeView;
    private PasswordCodeView.OnInputNumberCodeCallback mCallback;
    private InputMethodManager inputManager;

    /**
     * activity and mContext get the same Activity; one is used for the input service, the other
     * for starting the password screen.
     */
    public PayOrderPasswordDialog(Activity mActivity, String price, View view) {
        super(mActivity, R.style.dialog);
        this.activity = mActivity;
        this.price = price;
        this.view = view;
        this.mContext = mActivity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_password_dialog_layout);
        passwordCodeView = findViewById(R.id.password_code_view);
        // This dialog receives the finished code first and then forwards it; outside callers
        // register through setNumberCodeCallback.
        passwordCodeView.setNumberCodeCallback(this);
        findViewById(R.id.cancel_iv).setOnClickListener(this);
        findViewById(R.id.payword).setOnClickListener(this);
        dialogPrice = findViewById(R.id.titles_tv);
        dialogPrice.setText(price);
        inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so this call shows it when it is
        // hidden; the toggles on cancel, on success and on the Enter key flip it again.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        // Outside touches are ignored, so the dialog closes only through the cancel icon, a
        // completed code or the system's cancel paths.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_iv://关闭按钮
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                dismiss();
                break;
            case R.id.payword://交易密码修改
                // Passes its title text under the STRING_EXTRA key; the dialog stays open behind
                // the new screen.
                mContext.startActivity(new Intent(mContext, PasswordActivity.class).putExtra("STRING_EXTRA","交易密码修改"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String number) {
        if (mCallback != null) {
            mCallback.onResult(number);
        }
        if (validateSuccessListener != null) {
            // The keyboard is toggled only when a validate listener exists; with only the raw
            // callback set, the dialog dismisses without this toggle.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            // validateResult is always true; this class does not check the entered number.
            validateSuccessListener.validateSuccess(true,number);
        }
        // Runs on every completed entry, whether or not any listener is set.
        dismiss();
    }

    public void setNumberCodeCallback(PasswordCodeView.OnInputNumberCodeCallback callback) {
        mCallback = callback;
    }

    /**
     * Replaces any earlier listener and stores pointType alongside it.
     */
    public void setOnValidateSuccessListener(ValidateSuccessListener listener,String pointType) {
        this.pointType = pointType;
        validateSuccessListener = listener;
    }

    public interface ValidateSuccessListener {
        void validateSuccess(boolean validateResult,String password);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed here and never reaches the views; its release toggles the keyboard.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }


}
