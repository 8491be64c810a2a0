/*
 * Shows two contact values taken from Constant.geUserMeVo, kfrx and zxkf, and opens the phone
 * dialer with the value of whichever row is tapped. If geUserMeVo is null, the text views keep
 * their layout values and taps do nothing.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

/**
 * 联系我们
 */

public class LianXiActivity extends TextHeaderActivity {
    private TextView item01_tv,item02_tv;

    public void setContentLayout() {
        setContentView(R.layout.account_lianxi_layout);
    }


    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "联系我们");

    }

    public void initView() {

        item01_tv = (TextView) findViewById(R.id.item01_tv);
        item02_tv = (TextView) findViewById(R.id.item02_tv);

        if (Constant.geUserMeVo != null) {
            item01_tv.setText(Constant.geUserMeVo.kfrx);
            item02_tv.setText(Constant.geUserMeVo.zxkf);
        }

        // Both rows route to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.item01_ll).setOnClickListener(this);
        findViewById(R.id.item02_ll).setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        // This is checked after the base handler, so the base class still receives every click.
        if (Constant.geUserMeVo==null)
            return;

        int id = v.getId();
        if (id == R.id.item01_ll) {
            // An empty value is not dialed.
            if (!TextUtils.isEmpty(Constant.geUserMeVo.kfrx)) {
                callPhone(Constant.geUserMeVo.kfrx);
            }
        } else if (id == R.id.item02_ll) {
            if (!TextUtils.isEmpty(Constant.geUserMeVo.zxkf)) {
                callPhone(Constant.geUserMeVo.zxkf);
            }
        }
    }

    /**
     * call the number
     *
     * @param phone
     */
    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
        // place the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

}
