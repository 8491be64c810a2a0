/*
 * Hosts a two-page ViewPager holding DiscoveryFragment00 and DiscoveryFragment01, kept in step
 * with a TabLayout in both directions. It also has a header with search, call, city and VIP
 * buttons, each handled in onClick. Every onResume sends a signed lmsjCenterInfo1 request; on code
 * 200 the result is stored in Constant.geUserMeVo and setCity redraws the city label and the chip
 * row from Constant.city and Constant.rk_car. The city can also be changed through
 * HomeCityActivity, whose result replaces Constant.city.
 */
package com.norbetro.mallshop.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.CommitDialog;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.HomeCityActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi003Activity;
import com.norbetro.mallshop.ui.activity.lmsj.VipBuySelectActivity;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MainFaXianFragment extends BaseFragment {
    private TextView location_tv;
    private ImageView vip_iv;
    private LinearLayout warp_ll;
    /**
     * List order fixes the page positions: index 0 is DiscoveryFragment00 and index 1 is
     * DiscoveryFragment01.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private DiscoveryFragment00 discoveryFragment00;
    private DiscoveryFragment01 discoveryFragment01;
    @Override
    protected void onInitView(Bundle savedInstanceState, Intent i) {
        // These four ids are the ones onClick below switches on.
        findView(R.id.search_ll, true);
        findView(R.id.fabu_xuqiu, true);
        findView(R.id.location_tv, true);
        findView(R.id.vip_iv, true);
        location_tv = (TextView) findView(R.id.location_tv);
        vip_iv = (ImageView) findView(R.id.vip_iv);
        warp_ll = (LinearLayout) findView(R.id.warp_ll);


        //供应
        if(discoveryFragment00==null){
            discoveryFragment00 = new DiscoveryFragment00();
        }
        //需求
        if(discoveryFragment01==null){
            discoveryFragment01 = new DiscoveryFragment01();
        }
        fragmentList.clear();
        fragmentList.add(discoveryFragment00);
        fragmentList.add(discoveryFragment01);


        tab_layout = (TabLayout) findView(R.id.tab_layout);
        // Tabs are matched by their visible text, so a tab title has to equal one of the strings
        // in selectTransactionShow or the tap will not move the pager.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //用来表示选择的是哪一tab
                String str = tab.getText().toString();
                selectTransactionShow(str);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager = (ViewPager)findView(R.id.viewPager);
        DiscoveryFragmentAdapter discoveryFragmentAdapter = new DiscoveryFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(discoveryFragmentAdapter);
        viewPager.setCurrentItem(0);
        // Swiping selects the matching tab, and that calls selectTransactionShow, which sets the
        // same page again. ViewPager does not fire onPageSelected for the page that is already
        // current, so the two listeners do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 occur, because fragmentList always holds exactly two
                // fragments.
                switch (position) {
                    case 0:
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

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });




    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.search_ll://搜索
                startActivity(new Intent(getActivity(), ChuZhi003Activity.class));
                break;
            case R.id.fabu_xuqiu://发布需求
                // The dialog text shows Constant.contact_number, and the callback dials only when
                // that number is non-empty.
                new CommitDialog(getActivity(), new CommitDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(boolean isSubmit) {
                        if(!TextUtils.isEmpty(Constant.contact_number)){
                            callPhone(Constant.contact_number);
                        }
                    }
                }).showDialog("呼叫 "+Constant.contact_number);
                break;
            case R.id.location_tv://地点
                // Request code 200 is the one onActivityResult checks before it reads the chosen
                // city.
                startActivityForResult(new Intent(getActivity(),HomeCityActivity.class),200);
                break;
            case R.id.vip_iv://VIP会员
                startActivity(new Intent(getActivity(), VipBuySelectActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_apply;
    }
    /**
     * The city label is set only when both the view and Constant.city exist. The chips are rebuilt
     * only when rk_car has entries, and removeAllViews runs first so repeated responses do not
     * stack duplicates. Each chip opens ChuZhi003Activity with its name and the fixed second extra
     * "拆车件".
     */
    public void setCity(){
        if(location_tv!=null&&Constant.city!=null){
            location_tv.setText(Constant.city.getName());
        }
        if(Constant.rk_car!=null&&Constant.rk_car.size()>0){
            warp_ll.removeAllViews();
            for (final LMSJHomeVo.quickSearchKeyVo vo:Constant.rk_car){
                // Inflating with warp_ll as parent but without attaching gives the chip its layout
                // params; addView below then attaches it.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_item4, warp_ll, false);
                TextView text_name = (TextView) view.findViewById(R.id.text_name);
                text_name.setText(vo.name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(),ChuZhi003Activity.class)
                                .putExtra("STRING_EXTRA",vo.name)
                                .putExtra("STRING_EXTRA1","拆车件"));
                    }
                });
                warp_ll.addView(view);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==200){
                // The picked City is read from "OBJECT_EXTRA" and stored in the shared
                // Constant.city, so other readers see the new choice too.
                Constant.city = (City) data.getSerializableExtra("OBJECT_EXTRA");
                location_tv.setText(Constant.city.getName());
            }
        }
    }
    private void selectTransactionShow(String tabName) {
        // Any tab text other than these two leaves the pager where it is.
        if(tabName.equals("全网供应")){
            viewPager.setCurrentItem(0);
        }else if(tabName.equals("最新需求")){
            viewPager.setCurrentItem(1);
        }

    }
    /**
     * getItem returns the instances already built in fragmentList rather than creating new ones,
     * and getCount follows that list's size.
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


    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjCenterInfo(map);
    }

    /**
     * Signature fields from ToolUtil.createLinkString are merged into the same map before it is
     * turned into the JSON body. If signing throws, the exception is only printed and the request
     * is still sent.
     */
    public void lmsjCenterInfo(HashMap<String, Object> map) {
        //验签签名
        try {
            map.putAll(ToolUtil.createLinkString(getActivity(), map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(getActivity()).lmsjCenterInfo1(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserMeVo>>(getActivity(), getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserMeVo>> call, Response<BaseObjectType<GeUserMeVo>> response) {
                // A missing body ends the callback with no update; a non-200 code shows the server
                // message as a toast.
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<GeUserMeVo> base = response.body();
                if (base.code == 200) {
                    // The stored result is shared through Constant, and setCity then redraws the
                    // header from the shared values.
                    Constant.geUserMeVo = base.result;
                    setCity();

                } else {
                    ToastUtils.showToast(base.message);
                }

            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserMeVo>> call, Throwable t) {
            }
        });

    }

}
