/*
 * Shows the membership centre: a banner reflecting whether the user already has membership, and
 * two pages in a ViewPager driven by a TabLayout. The two controls are kept in step in both
 * directions. Choosing a tab moves the pager according to the tab's title text, and swiping the
 * pager selects the tab at the same index. Page order is the order fragments are added to
 * fragmentList, which the inner adapter reads directly.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.ui.activity.lmsj.fragment.BuyVipFragment01;
import com.norbetro.mallshop.ui.activity.lmsj.fragment.BuyVipFragment02;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class VipBuySelectActivity extends TextHeaderActivity {

    private TabLayout tab_layout;
    private ViewPager viewPager;

    private List<Fragment> fragmentList = new ArrayList<>();
    private BuyVipFragment01 buyVipFragment01;
    private BuyVipFragment02 buyVipFragment02;
    private LinearLayout vip_top_state_ll;
    private ImageView vip_top_state_iv;
    private TextView vip_top_state_tv;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_vip_buy_select_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "会员中心");
    }

    @Override
    public void initView() {
        vip_top_state_ll = findViewById(R.id.vip_top_state_ll);
        vip_top_state_iv = findViewById(R.id.vip_top_state_iv);
        vip_top_state_tv =  findViewById(R.id.vip_top_state_tv);

        //开通
        if (Constant.geUserMeVo != null) {
            if (!TextUtils.isEmpty(Constant.geUserMeVo.is_vip) && Constant.geUserMeVo.is_vip.equals("1")){
                vip_top_state_ll.setBackgroundResource(R.drawable.aa_lmsj_bg181);
                vip_top_state_iv.setImageResource(R.mipmap.lmsj_hyzx_yktvip);
                vip_top_state_tv.setText("您已开通会员服务");
            } else {
                vip_top_state_ll.setBackgroundResource(R.drawable.aa_lmsj_bg18);
                vip_top_state_iv.setImageResource(R.mipmap.lmsj_hyzx_wktviptb);
                vip_top_state_tv.setText("您未开通会员服务");
            }
        }




        // Each fragment is created once per activity instance. Adding them in this order makes
        // page 0 BuyVipFragment01 and page 1 BuyVipFragment02.
        if (buyVipFragment01 == null) {
            buyVipFragment01 = new BuyVipFragment01();
        }
        if (buyVipFragment02 == null) {
            buyVipFragment02 = new BuyVipFragment02();
        }

        fragmentList.add(buyVipFragment01);
        fragmentList.add(buyVipFragment02);


        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager is driven by the tab's visible text, so tab titles must match the
                // strings in selectTransactionShow exactly.
                selectTransactionShow(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        DiscoveryFragmentAdapter discoveryFragmentAdapter = new DiscoveryFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(discoveryFragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, one per fragment. Selecting the tab then calls
                // onTabSelected, which asks the pager for the page it already shows.
                switch (position) {
                    case 0:
                        tab_layout.selectTab(tab_layout.getTabAt(0),true);
                        break;
                    case 1:
                        tab_layout.selectTab(tab_layout.getTabAt(1),true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 切换个人会员、企业会员
     */
    private void selectTransactionShow(String title) {
        // A title that matches neither string leaves the current page unchanged.
        if (title.equals("个人会员")) {
            viewPager.setCurrentItem(0);
        } else if (title.equals("企业会员")) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * Serves fragments straight from fragmentList, so its count is the list size, which is two
     * after initView.
     */
    public class DiscoveryFragmentAdapter extends FragmentPagerAdapter {
        public DiscoveryFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
