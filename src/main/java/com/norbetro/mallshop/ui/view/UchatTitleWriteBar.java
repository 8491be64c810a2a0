/*
 * Builds a title bar in code. It has a tappable back label on the left, a weighted single-line
 * title in the middle, and an invisible copy of the back label on the right. The right copy has
 * the same text, size and padding as the back label, so it measures to the same width. The
 * weight-1 title therefore gets equal space on both sides, and its centred text lands in the
 * middle of the bar. Callers reach the two visible children through setOnBtnLeftClickListener and
 * setTitle, or by the ids set on them.
 */
package com.norbetro.mallshop.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;

/**
 * 页面标题栏：左边返回按钮（id btn_left），中间标题（id tv_title）。
 * 右边放一个与返回按钮同宽的占位，使标题居中。
 */
public class UchatTitleWriteBar extends LinearLayout {

    private TextView btnLeft;
    private TextView tvTitle;

    public UchatTitleWriteBar(Context context) {
        super(context);
        init(context);
    }

    public UchatTitleWriteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding shared by the back label and the placeholder. Both must use the same
        // value, or the title shifts off centre.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        btnLeft = new TextView(context);
        btnLeft.setId(R.id.btn_left);
        btnLeft.setText("返回");
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnLeft.setTextColor(Color.parseColor("#333333"));
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setPadding(padding, 0, padding, 0);
        addView(btnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        tvTitle = new TextView(context);
        tvTitle.setId(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take whatever width the two side labels leave, and
        // it ellipsizes at the end when the text is longer than that.
        addView(tvTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // 占位，与返回按钮同样的内容和边距，不可见
        TextView placeholder = new TextView(context);
        placeholder.setText("返回");
        placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        placeholder.setPadding(padding, 0, padding, 0);
        placeholder.setVisibility(View.INVISIBLE);
        addView(placeholder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // The cast truncates toward zero, so 12dp at density 2.625 gives 31.5, which becomes 31px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnBtnLeftClickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
