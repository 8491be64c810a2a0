/*
 * Builds the UI configurations for the one-key phone-number login page of the login SDK: two
 * portrait variants that differ only in the login button text, and one landscape variant. Each
 * method loads drawables and inflates its custom views with layout params and click listeners. It
 * then feeds them into a single ShanYanUIConfig.Builder chain and returns the built config. The
 * Activity serves as the context for resources and inflation, and it is also what the landscape
 * page's alternate-login buttons finish.
 */
package com.norbetro.mallshop.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.norbetro.mallshop.R;

/**
 * 页面布局配置类
 */

public class ConfigUtils {

    //竖屏UI
    public static ShanYanUIConfig getCJSConfig(final Activity activity) {
        //登录按钮背景
        Drawable loginBtnImage_cjs = activity.getResources().getDrawable(R.drawable.yimi_logo_red_bg);
        //授权页背景
        Drawable authBgImage_cjs = activity.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        // Back arrow for the navigation return button, which the builder below sizes to 35 by 35.
        Drawable backImage_cjs = activity.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);

        //自定义loading控件
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_demo_dialog_layout, null);
        // Fill the parent in both directions so the loading overlay covers the whole authorization
        // page.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The params are set by hand because inflating with a null parent drops the root layout's
        // own layout attributes.
        relativeLayout.setLayoutParams(loadingParams);


        // logo尺寸
        int logoWidth = 200;
        // A logo box of 200 by 120, in dp according to the builder's notes below.
        int logoHeight = 120;
        Drawable logoImg = ContextCompat.getDrawable(activity, R.mipmap.login_top);
        // Offsets are measured up from the screen bottom, so the privacy line (20), the login
        // button (180) and the number field (250) stack upward in that order; moving one of them
        // can make it overlap a neighbour. The button width follows the screen width less 50
        // rather than a fixed value.
        return new ShanYanUIConfig.Builder()
                //启动和关闭activity动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")


                //导航栏配置
                .setNavColor(Color.parseColor("#ffffff")) //导航栏颜色
                .setNavText("") //导航栏标题
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setAuthBGImgPath(authBgImage_cjs) //授权页背景
                //  logo配置
                .setLogoHidden(false) //显示logo
                .setLogoImgPath(logoImg)
                .setLogoHeight(logoHeight)//单位dp logo高度设置
                .setLogoWidth(logoWidth)//单位dp
                // 窗口配置
                .setDialogDimAmount(0.0f)
                .setNavReturnImgPath(backImage_cjs)
                .setFullScreen(true)
                .setStatusBarHidden(true)
                //号码栏配置
                .setNumberColor(Color.parseColor("#000000")) //手机号码字体颜色
                .setNumFieldOffsetBottomY(250) // 相对于屏幕下边y轴偏移量
                .setNumberSize(24) //字号
                .setNumFieldHeight(50)
                //配置登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(loginBtnImage_cjs)
                .setLogBtnTextSize(15)//dp
                .setLogBtnHeight(45)
                .setLogBtnOffsetBottomY(180) //距离底部高度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(activity, true) - 50)
                //隐私栏 ,第一个URL为服务条款一的链接,第二个URL为服务条款二的链接
                .setAppPrivacyOne("示例商城用户协议", "http://app.demo-mall.example/index.php?control=article_show&action=index&article_id=2")

                .setAppPrivacyTwo("示例商城隐私政策", "http://app.demo-mall.example/index.php?control=article_show&action=index&article_id=1")

                .setAppPrivacyColor(Color.parseColor("#000000"), Color.parseColor("#576B95"))
                .setPrivacyText("同意", "和", "、", "、", "并授权示例商城获取手机号")// 隐私栏文字内容
                .setPrivacyOffsetBottomY(20) // 隐私栏距离底部高度
                .setPrivacyState(false) //隐私栏勾选框是否默认勾选
                .setPrivacyTextSize(10)
                .setPrivacyOffsetX(26)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#000000"))
                .setLoadingView(relativeLayout)
                .build();

    }
    //竖屏UI（本机号码授权绑定）
    public static ShanYanUIConfig getCJSConfig2(final Activity activity) {
        //登录按钮背景
        Drawable loginBtnImage_cjs = activity.getResources().getDrawable(R.drawable.yimi_logo_red_bg);
        //授权页背景
        Drawable authBgImage_cjs = activity.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable backImage_cjs = activity.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);

        //自定义loading控件
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_demo_dialog_layout, null);
        // Same full-size loading overlay as in the portrait login config.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        relativeLayout.setLayoutParams(loadingParams);


        // logo尺寸
        int logoWidth = 200;
        int logoHeight = 120;
        Drawable logoImg = ContextCompat.getDrawable(activity, R.mipmap.login_top);
        // Identical to getCJSConfig apart from the login button text, so a layout change meant for
        // both portrait pages has to be made in both methods.
        return new ShanYanUIConfig.Builder()
                //启动和关闭activity动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")


                //导航栏配置
                .setNavColor(Color.parseColor("#ffffff")) //导航栏颜色
                .setNavText("") //导航栏标题
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setAuthBGImgPath(authBgImage_cjs) //授权页背景
                //  logo配置
                .setLogoHidden(false) //显示logo
                .setLogoImgPath(logoImg)
                .setLogoHeight(logoHeight)//单位dp logo高度设置
                .setLogoWidth(logoWidth)//单位dp
                // 窗口配置
                .setDialogDimAmount(0.0f)
                .setNavReturnImgPath(backImage_cjs)
                .setFullScreen(true)
                .setStatusBarHidden(true)
                //号码栏配置
                .setNumberColor(Color.parseColor("#000000")) //手机号码字体颜色
                .setNumFieldOffsetBottomY(250) // 相对于屏幕下边y轴偏移量
                .setNumberSize(24) //字号
                .setNumFieldHeight(50)
                //配置登录按钮
                .setLogBtnText("本机号码授权绑定")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(loginBtnImage_cjs)
                .setLogBtnTextSize(15)//dp
                .setLogBtnHeight(45)
                .setLogBtnOffsetBottomY(180) //距离底部高度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(activity, true) - 50)
                //隐私栏 ,第一个URL为服务条款一的链接,第二个URL为服务条款二的链接
                .setAppPrivacyOne("示例商城用户协议", "http://app.demo-mall.example/index.php?control=article_show&action=index&article_id=2")

                .setAppPrivacyTwo("示例商城隐私政策", "http://app.demo-mall.example/index.php?control=article_show&action=index&article_id=1")

                .setAppPrivacyColor(Color.parseColor("#000000"), Color.parseColor("#576B95"))
                .setPrivacyText("同意", "和", "、", "、", "并授权示例商城获取手机号")// 隐私栏文字内容
                .setPrivacyOffsetBottomY(20) // 隐私栏距离底部高度
                .setPrivacyState(false) //隐私栏勾选框是否默认勾选
                .setPrivacyTextSize(10)
                .setPrivacyOffsetX(26)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#000000"))
                .setLoadingView(relativeLayout)
                .build();

    }


    //横屏ui
    public static ShanYanUIConfig getCJSLandscapeUiConfig(final Activity activity) {
        // A row of alternate login buttons, pinned bottom-centre and added to the page as a custom
        // view.
        RelativeLayout otherLoginLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_demo_other_login_item, null);
        // Wrap-content sizing lets the row take the size its layout defines.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the dp value goes through dp2px first.
        relParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(activity, 50));
        // Centred horizontally and anchored to the parent's bottom, so the 50 dp bottom margin
        // sets the gap from the edge.
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The listeners are attached here, before the view is handed to the builder.
        otherLogin(activity, otherLoginLayout);
        otherLoginLayout.setLayoutParams(relParams);


        // Background panel behind the phone number, 330 dp wide and 200 dp above the bottom. These
        // match the number field offset of 200 and the button width of 330 set below, so the
        // values have to change together.
        RelativeLayout numberBgLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT), RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams1.setMargins(0, 0, 0, AbScreenUtils.dp2px(activity, 200));
        // Overrides the WRAP_CONTENT width passed to the constructor.
        relParams1.width = (AbScreenUtils.dp2px(activity, 330));
        relParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numberBgLayout.setLayoutParams(relParams1);


        //隐私页面自定义控件
        RelativeLayout relativeLayoutPrivacy = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_demo_dialog_privacy_land, null);
        // Full-size overlay that holds the privacy prompt; it is registered with the builder
        // through addCustomPrivacyAlertView.
        RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        relativeLayoutPrivacy.setLayoutParams(privacyParams);

        // Cancel only hides the prompt and leaves the checkbox unticked. The anonymous classes can
        // use relativeLayoutPrivacy because it is never reassigned.
        relativeLayoutPrivacy.findViewById(R.id.shanyan_demo_privace_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                relativeLayoutPrivacy.setVisibility(View.GONE);
            }
        });
        // The confirm button must exist in the privacy layout, or the listener call throws on
        // null.
        View privacyEnsure = relativeLayoutPrivacy.findViewById(R.id.shanyan_demo_privacy_ensure);
        privacyEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticks the agreement checkbox through the SDK singleton before hiding the prompt,
                // so confirming here counts as agreeing.
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                relativeLayoutPrivacy.setVisibility(View.GONE);
            }
        });


        //导航返回按钮图标
        Drawable drawable_back = activity.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);
        //获取授权按钮背景
        Drawable login_btn_bg = activity.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        //协议checkbox未选中状态图片
        Drawable protocol_uncheck_drawable = activity.getResources().getDrawable(R.drawable.shanyan_demo_uncheck_image);
        //协议checkbox选中状态图片
        Drawable protocol_check_drawable = activity.getResources().getDrawable(R.drawable.shanyan_demo_check_image);
        //授权页背景
        Drawable authBgImage_landscape = activity.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        //自定义loading控件
        RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shanyan_demo_dialog_layout, null);
        // This loading overlay covers the whole page but starts hidden, whereas the portrait
        // configs never set its visibility.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        loadingLayout.setLayoutParams(loadingParams);
        //默认隐藏
        loadingLayout.setVisibility(View.GONE);

        // The landscape page hides the logo, draws the number in white over the panel built above
        // and swaps in custom checkbox images. It also adds the privacy prompt and both custom
        // views. Unlike the portrait pages, the login button width is a fixed 330 and the privacy
        // links carry shorter titles.
        return new ShanYanUIConfig.Builder()

                //启动和关闭activity动画
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")

                //标题栏配置
                .setNavColor(Color.parseColor("#ffffff")) //导航栏颜色
                .setNavText("") //导航栏标题
                .setNavTextColor(0xFF080808) //导航栏标题文字颜色
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnImgPath(drawable_back)
                .setAuthBGImgPath(authBgImage_landscape) //授权页背景
                .setDialogDimAmount(0)
                .setFullScreen(true)
                //隐藏logo
                .setLogoHidden(true)
                //号码栏配置
                .setNumberColor(0xffffffff) //手机号码字体颜色
                .setNumFieldOffsetBottomY(200) // 相对于屏幕下边y轴偏移量
                .setNumberSize(18) //字号
                .setNumFieldHeight(50)

                //配置登录按钮

                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(login_btn_bg)
                .setLogBtnOffsetBottomY(130)
                .setLogBtnTextSize(15)//dp
                .setLogBtnWidth(330)
                .setLogBtnHeight(45)
                //隐私栏
                .setAppPrivacyOne("用户协议", "http://app.demo-mall.example/index.php?control=article_show&action=index&article_id=2")
                .setAppPrivacyTwo("隐私政策", "http://app.demo-mall.example/index.php?control=article_show&action=index&article_id=1")

                .setAppPrivacyColor(0xffffffff, Color.parseColor("#60C4FC"))
                .setPrivacyOffsetBottomY(20) // 隐私栏相对下方布局下边y轴偏移量
                .setPrivacyTextSize(10)
                .setUncheckedImgPath(protocol_uncheck_drawable)//设置协议选项未选中时图片
                .setCheckedImgPath(protocol_check_drawable)//设置协议选项选中时图片
                .setCheckBoxMargin(10, 5, 10, 5)//设置checkbox边距
                .setPrivacyState(false) //隐私栏勾选框是否默认勾选
                .addCustomPrivacyAlertView(relativeLayoutPrivacy)
                .setSloganHidden(true) //隐藏slogan
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))//设置字体颜色
                .setLoadingView(loadingLayout)//设置loading控件
                .addCustomView(otherLoginLayout, false, false, null)//自定义视图控件
                .addCustomView(numberBgLayout, false, false, null)//自定义视图控件
                .build();

    }


    //其他登录方式按钮，点击后关闭页面
    private static void otherLogin(final Activity activity, RelativeLayout relativeLayout) {
        // These IDs must exist in the inflated layout; a missing one yields null, and the
        // setOnClickListener call below then throws.
        ImageView img_weixin = relativeLayout.findViewById(R.id.shanyan_dmeo_weixin);
        ImageView img_qq = relativeLayout.findViewById(R.id.shanyan_dmeo_qq);
        ImageView img_weibo = relativeLayout.findViewById(R.id.shanyan_dmeo_weibo);

        // Every alternate button only finishes the activity and closes the page; none of them
        // starts another login flow here.
        img_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        img_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        // Same behaviour as the other two buttons, so all three exits lead to the same place.
        img_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
}
