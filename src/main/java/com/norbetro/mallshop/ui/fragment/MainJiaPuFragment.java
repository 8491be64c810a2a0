/*
 * Inflates the same main_fragment_apply layout as MainFaXianFragment and passes the same four
 * header ids to findView with true. Its onClick(View, int) has only a default branch, so every
 * click that reaches it shows the "开发中" toast.
 */
package com.norbetro.mallshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ToastUtils;

public class MainJiaPuFragment extends BaseFragment {

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
    }

    @Override
    protected void onClick(View view, int id) {
        switch (view.getId()) {
            default:
                ToastUtils.showToast("开发中");
                break;

        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_apply;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent i) {
        findView(R.id.location_tv, true);
        findView(R.id.search_ll, true);
        findView(R.id.vip_iv, true);
        findView(R.id.fabu_xuqiu, true);
    }

}
