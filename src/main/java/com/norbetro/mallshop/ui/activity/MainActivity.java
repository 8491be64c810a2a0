/*
 * Hosts the app's main screen: a bottom tab group and a pager with three pages, kept in step in
 * both directions. onCreate builds the tabs from the Tab enum, fills the pager with three
 * fragments in the same order and selects index 0. It then sends a version check whose reply can
 * open a download dialog, which cannot be dismissed when an update is mandatory. The back key
 * exits the process only when pressed twice within two seconds, and a static handle exposes the
 * running instance to other code.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.model.ChatVersionResult;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.dialog.DownloadAppDialog;
import com.norbetro.mallshop.ui.fragment.MainFaXianFragment;
import com.norbetro.mallshop.ui.fragment.MainHomeFragment;
import com.norbetro.mallshop.ui.fragment.MainMeFragment;
import com.norbetro.mallshop.ui.view.MainBottomTabGroupView;
import com.norbetro.mallshop.ui.widget.NoScrollViewPager;
import com.norbetro.mallshop.ui.widget.TabGroupView;
import com.norbetro.mallshop.ui.widget.TabItem;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 程序主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Assigned in onCreate after initView; nothing in this activity clears it.
     */
    public static MainActivity mainActivity;
    private static final int REQUEST_START_CHAT = 0;
    private static final int REQUEST_START_GROUP = 1;
    public static final String PARAMS_TAB_INDEX = "tab_index";
    private MainBottomTabGroupView tabGroupView;
    private NoScrollViewPager vpFragmentContainer;
    /**
     * Indexed by Tab value, so its order must match the Tab enum and the tab_names string array.
     */
    private int[] tabImageRes = new int[]{R.drawable.seal_tab_chat_selector, R.drawable.seal_tab_find_selector, R.drawable.seal_tab_contact_list_selector};
    /**
     * Backing list for the pager adapter; position i holds the page for Tab value i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private GeUserMeVo geUserMeVo;
    /**
     * Returned by isUseBlackFontWithStatusBar; nothing in this activity changes it.
     */
    private boolean isUserBlackFont=true;
    private MainHomeFragment mainHomeFragment;
    private MainFaXianFragment mainFaXianFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);
        initView();
        mainActivity = this;
        // The version check runs each time the activity is created.
        checkVersions();
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return isUserBlackFont;
    }

    private void clearBadgeStatu(){
        // Runs only on one device manufacturer; it asks that launcher's content provider to set
        // the app's icon badge to 0, and any failure, such as a missing launch intent, is caught
        // and logged.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            try {
            String packageName = getPackageName();
            String launcherClassName = getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
            Bundle extra = new Bundle();
            extra.putString("package", packageName);
            extra.putString("class", launcherClassName);
            extra.putInt("badgenumber", 0);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabGroupView = (MainBottomTabGroupView) findViewById(R.id.tg_bottom_tabs);
        vpFragmentContainer = (NoScrollViewPager) findViewById(R.id.vp_main_container);
        initTabs();
        initFragmentViewPager();
        // Runs after both the tabs and the pager exist, because the selection listener moves the
        // pager.
        tabGroupView.setSelected(0);
    }

    public enum Tab {
        CHAT(0),
        CONTACTS(1),
        ME(2);

        private int value;

        Tab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the values; any value outside 0 to 2 returns null.
         */
        public static Tab getType(int value) {
            for (Tab tab : values()) {
                if (value == tab.getValue()) {
                    return tab;
                }
            }
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void toWeb(String title, String url){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    private void initTabs() {
        List<TabItem> tabs = new ArrayList<>();
        String[] tabNames = getResources().getStringArray(R.array.tab_names);
        // Each Tab value indexes both arrays; for example, ME(2) takes tabNames[2] and
        // tabImageRes[2], so a names array with fewer than three entries throws.
        for (Tab tab : Tab.values()) {
            TabItem tabItem = new TabItem();
            tabItem.id = tab.getValue();
            tabItem.text = tabNames[tabItem.id];
            tabItem.drawable = tabImageRes[tabItem.id];
            tabs.add(tabItem);
        }
        tabGroupView.initView(tabs, new TabGroupView.OnTabSelectedListener() {
            @Override
            public void onSelected(View v, TabItem tabItem) {
                // This guard stops a loop: setting the item fires onPageSelected, which calls
                // tabGroupView.setSelected again.
                if (vpFragmentContainer.getCurrentItem() != tabItem.id) {
                    vpFragmentContainer.setCurrentItem(tabItem.id);
                }
            }
        });
    }

    public void setCurrentItems(int index, boolean rightNow) {
        // The flag is passed to ViewPager as smoothScroll, so true animates the page change.
        vpFragmentContainer.setCurrentItem(index, rightNow);
    }

    private void initFragmentViewPager() {
        mainHomeFragment=new MainHomeFragment();
        mainFaXianFragment=new MainFaXianFragment();
        fragments.add(mainHomeFragment);
        fragments.add(mainFaXianFragment);
        fragments.add(new MainMeFragment());
        // With this behaviour, only the visible page reaches the resumed state; the other pages
        // stop at started.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpFragmentContainer.setAdapter(adapter);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first two pages refresh their city each time they are selected; the third
                // page gets no refresh. In every case the tab group is then synced to the page.
                if(position==0){
                    if(mainHomeFragment!=null){
                        mainHomeFragment.setCity();
                    }
                }else if(position==1){
                    if(mainFaXianFragment!=null){
                        mainFaXianFragment.setCity();
                    }
                }
                tabGroupView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Starts at 0, so the first back press always counts as more than 2000 ms after the previous
     * one and shows the toast.
     */
    private long firstTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            long secondTime = System.currentTimeMillis();
            // For example, a press at t followed by one at t+1500 exits, because 1500 is not more
            // than 2000; a press at t+2500 shows the toast again and resets firstTime.
            if (secondTime - firstTime > 2000) {
                ToastUtils.showToast("再按一次退出");
                firstTime = secondTime;
                return true;
            }else {
                System.exit(0);
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    public void checkVersions(){
        HashMap<String, Object> map=new HashMap<>();
        try {
            // The map starts empty, so the request body holds only the signing fields.
            map.putAll(ToolUtil.createLinkString(mContext,map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).checkVersions(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<ChatVersionResult>>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<ChatVersionResult>> call, Response<BaseObjectType<ChatVersionResult>> response) {
                if(response.body()==null){
                    return;
                }
                BaseObjectType<ChatVersionResult> result=response.body();
                if(result!=null){
                    if(result.code==200){
                        ChatVersionResult ktVersionResult=result.result;
                        // A dialog opens only when up_state is "1"; must_update "1" makes it
                        // mandatory.
                        if(ktVersionResult.up_state.equals("1")){
                            if(ktVersionResult.must_update.equals("1")){
                                showDownloadDialog(ktVersionResult.url,ktVersionResult.up_content,true);
                            }else{
                                showDownloadDialog(ktVersionResult.url,ktVersionResult.up_content,false);
                            }
                        }
                    }else{
                        ToastUtils.showToast(result.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<ChatVersionResult>> call, Throwable t) {

            }
        });
    }

    /**
     * isSelect marks a mandatory update; it is passed to the dialog as "is_select", and when true
     * the dialog also cannot be cancelled, so back and outside taps leave it open.
     */
    private void showDownloadDialog(String url,String msg,boolean isSelect) {
        DownloadAppDialog dialog = new DownloadAppDialog();
        Bundle bundleShop = new Bundle();
        bundleShop.putString("url", url);
        bundleShop.putString("message", msg);
        bundleShop.putBoolean("is_select", isSelect);
        dialog.setArguments(bundleShop);
        dialog.show(getSupportFragmentManager(), "download_dialog");
        if(isSelect){
            dialog.setCancelable(false);
        }else{
            dialog.setCancelable(true);
        }
    }

}
