/*
 * Hosts GongYingFragment00 and GongYingFragment01 in a ViewPager under a TabLayout and keeps the
 * two in step. Selecting a tab moves the pager by matching the tab's text, and swiping the pager
 * selects the tab at the same index. The fragment instances are built once in initView and held in
 * fragmentList, whose order defines the page indices the adapter serves.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.fragment.GongYingFragment00;
import com.norbetro.mallshop.ui.fragment.GongYingFragment01;

import java.util.ArrayList;
import java.util.List;

public class GongYingActivity extends TextHeaderActivity {

    /**
     * Index 0 holds GongYingFragment00 and index 1 GongYingFragment01; both listeners in initView
     * rely on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private GongYingFragment00 gongYingFragment00;
    private TabLayout tab_layout;
    private GongYingFragment01 gongYingFragment01;

    private ViewPager viewPager;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gongxu_layout);

    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "市场供求");
    }

    @Override
    public void initView() {
        if (gongYingFragment00 == null) {
            gongYingFragment00 = new GongYingFragment00();
        }


        if (gongYingFragment01 == null) {
            gongYingFragment01 = new GongYingFragment01();
        }


        fragmentList.add(gongYingFragment00);
        fragmentList.add(gongYingFragment01);

        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab text is used rather than tab position, so each tab's text must equal one of
                // the two strings tested in selectTransactionShow for the pager to move.
                String tabContent = tab.getText().toString();
                selectTransactionShow(tabContent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        viewPager = findViewById(R.id.viewPager);

        DiscoveryFragmentAdapter discoveryFragmentAdapter = new DiscoveryFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(discoveryFragmentAdapter);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Selecting the matching tab calls back into onTabSelected, which asks for
                        // the page already shown, so no further page change follows.
                        tab_layout.selectTab(tab_layout.getTabAt(0), true);
                        break;
                    case 1:
                        tab_layout.selectTab(tab_layout.getTabAt(1), true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }


    private void selectTransactionShow(String tabContent) {

        // "找采购" maps to page 0 and "找供应" to page 1; any other text leaves the current page
        // unchanged.
        if (tabContent.equals("找采购")) {
            viewPager.setCurrentItem(0);
        } else if (tabContent.equals("找供应")) {
            viewPager.setCurrentItem(1);
        }

    }


    /**
     * getItem returns the pre-built fragments from fragmentList instead of creating new ones, so
     * the page count and order follow that list.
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
