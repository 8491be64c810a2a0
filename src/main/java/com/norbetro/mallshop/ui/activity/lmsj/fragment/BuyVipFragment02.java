/*
 * Shows a static page with two actions. One button opens the VIP package selection screen. The
 * other asks for confirmation and then opens the phone dialer with the shop's contact number, read
 * from Constant.contact_number.
 */
package com.norbetro.mallshop.ui.activity.lmsj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.CommitDialog;
import com.norbetro.mallshop.ui.activity.lmsj.VipBuySelect2Activity;
import com.norbetro.mallshop.ui.fragment.BaseFragment;

public class BuyVipFragment02 extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buyvip_01;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // These two ids are the ones onClick reacts to.
        findView(R.id.commit_tv, true);
        findView(R.id.commit_tv1, true);
    }


    /**
     * 打电话
     *
     * @param phoneNum 电话号码
     */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit_tv:

                startActivity(new Intent(getActivity(), VipBuySelect2Activity.class));

                break;
            case R.id.commit_tv1:
                // The listener does not look at isDialogCommitClick, so whenever it fires it dials
                // as long as the contact number is non-empty.
                CommitDialog commitDialog = new CommitDialog(getActivity(), new CommitDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(boolean isDialogCommitClick) {
                        if (!TextUtils.isEmpty(Constant.contact_number)) {
                            callPhone(Constant.contact_number);
                        }

                    }
                });
                // If the number is empty the dialog shows just the "呼叫 " prefix, and the listener
                // then skips dialing.
                commitDialog.showDialog("呼叫 " + Constant.contact_number);

                break;
        }
    }
}
