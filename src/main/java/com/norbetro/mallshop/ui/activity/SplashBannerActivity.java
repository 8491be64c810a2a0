/*
 * Shows a full-screen advertisement from the intent for a countdown, then opens the login screen
 * or the main screen depending on whether a stored user is found. onCreate reads the ad object and
 * wires two actions: tapping the image opens the ad's link, and the skip button leaves early. It
 * then starts the countdown, or routes at once when there is no ad. The countdown ticks once a
 * second, unlocks skipping through isGo once the remaining whole seconds fall below
 * can_close_time, and routes when it finishes. Skipping, timing out and a missing ad all leave
 * through toLogin, which finishes this activity.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.model.lmsj.LMSJGuangGaoVo;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.TextColorUtils;

import java.math.BigDecimal;

public class SplashBannerActivity extends BaseActivity {
    private static final String DEFAULT_SHOW_DURATION_TIME = "1.5"; //默认显示的时长
    private TextView btnSkip;
    private CountDownTimer showCountDownTimer;
    private LMSJGuangGaoVo lmsjGuangGaoVo;
    private ImageView launchBgView;
    /**
     * Set by the countdown once skipping is allowed; until then the skip button ignores taps, and
     * it never goes back to false.
     */
    private boolean isGo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_banner);
        // May be null when no ad is passed; that case skips the countdown and routes straight away
        // below.
        lmsjGuangGaoVo = (LMSJGuangGaoVo) getIntent().getSerializableExtra("OBJECT_EXTRA");
        launchBgView = findViewById(R.id.launch_bg);
        launchBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 没有链接或没有能打开链接的应用时不跳转
                if (lmsjGuangGaoVo != null && !TextUtils.isEmpty(lmsjGuangGaoVo.link_url)) {
                    Uri uri = Uri.parse(lmsjGuangGaoVo.link_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        btnSkip = findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isGo is only set inside the timer's onTick, so the timer exists by then;
                // cancelling it first keeps onFinish from routing a second time.
                if (isGo) {
                    showCountDownTimer.cancel();
                    toLogin();
                }
            }
        });
        if (lmsjGuangGaoVo != null) {
            // 加载背景页广告
            GlideUtils.loadImage(this, lmsjGuangGaoVo.imgurl, launchBgView);
            // 计算闪屏显示时长
            startShowCountDownTimer();
        } else {
            toLogin();
        }
    }

    /**
     * 启动显示倒计时
     */
    private void startShowCountDownTimer() {
        // show_time, in seconds, is scaled by 1000 through BigDecimal and truncated to whole
        // milliseconds, e.g. 3.5 becomes 3500.
        Long durationMillis = new BigDecimal(lmsjGuangGaoVo.show_time).multiply(new BigDecimal("1000")).longValue();
        // Under 2000 ms, e.g. 1.5 s, the skip button is hidden for the whole countdown.
        if (durationMillis < 2 * 1000) {//小于2秒就不显示跳过了
            btnSkip.setVisibility(View.GONE);
        } else {
            btnSkip.setVisibility(View.VISIBLE);
        }
        // A zero or negative duration routes immediately instead of starting a timer.
        if (durationMillis > 0) {
            // Keeps a second call from starting another timer over the running one.
            if (showCountDownTimer != null) {
                return;
            }
            showCountDownTimer = new CountDownTimer(durationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time: with 2600 ms left this shows 2s.
                    int seconds = (int) (millisUntilFinished / 1000);
                    String timeRemainStr = seconds + "s";

                    // Seconds must fall strictly below can_close_time: with can_close_time 3, a
                    // tick showing 3s stays locked and shows only the time, while one showing 2s
                    // adds the skip label and unlocks the button.
                    if (seconds < lmsjGuangGaoVo.can_close_time) {
                        isGo = true;
                        TextColorUtils.setTextViewColor(btnSkip, "%s " + getString(R.string.string_skip), timeRemainStr, R.color.white);
                    } else {
                        TextColorUtils.setTextViewColor(btnSkip, "%s", timeRemainStr, R.color.white);
                    }
                }

                // Routes when the countdown runs out without a skip.
                public void onFinish() {
                    toLogin();
                }
            }.start();
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        // Loads the user saved under "lmsj_user" into the shared Constant field that other screens
        // read; a null result means no stored user, so the login screen opens.
        Constant.geUserInfoVo = SharedPreferenceUtil.getObject("lmsj_user", GeUserInfoVo.class);
        if (Constant.geUserInfoVo == null) {
            startActivity(new Intent(SplashBannerActivity.this, OneLoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashBannerActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面后倒计时不再跳转
        if (showCountDownTimer != null) {
            showCountDownTimer.cancel();
        }
    }
}
