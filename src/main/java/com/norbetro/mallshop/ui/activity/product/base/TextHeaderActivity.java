/*
 * Base activity that places a text title bar above each subclass's layout. onCreate inflates the
 * header layout as the real content view, then calls setContentLayout, initTitleBar and initView
 * in that order. The overridden setContentView methods insert the subclass layout below the bar
 * instead of replacing the window content. Back and the optional right button are handled in
 * onClick, and subclasses that also use this as their click listener must call super.onClick
 * first.
 */
package com.norbetro.mallshop.ui.activity.product.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.fragment.BaseFragment;

/**
 * 带文字标题栏的页面基类：标题栏（返回、标题、右侧文字按钮）在上，子类布局在下。
 * onCreate 中依次调用 setContentLayout()、initTitleBar()、initView()。
 */
public abstract class TextHeaderActivity extends BaseActivity implements View.OnClickListener {

    public enum HeaderStyle {
        /**
         * 只有返回和标题
         */
        LEFT,
        /**
         * 返回、标题和右侧文字按钮
         */
        BOTH
    }

    /**
     * Root of the header layout; its first two children stay fixed and the page content is added
     * after them.
     */
    private LinearLayout rootView;
    private TextView back;
    private TextView title;
    /**
     * Protected so subclasses can change the right button directly, beyond setRightText.
     */
    protected TextView right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be built before setContentLayout runs, because the overridden setContentView adds
        // views to rootView.
        rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.text_header, null);
        back = (TextView) rootView.findViewById(R.id.back);
        title = (TextView) rootView.findViewById(R.id.title);
        right = (TextView) rootView.findViewById(R.id.right);
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        // Calls super directly, because this class's own setContentView would try to add rootView
        // into itself.
        super.setContentView(rootView);

        // Layout first so that initTitleBar and initView can find views that the layout contains.
        setContentLayout();
        initTitleBar();
        initView();
    }

    /**
     * 设置页面布局（调用 setContentView）
     */
    public abstract void setContentLayout();

    /**
     * 设置标题栏（调用 initHeaderStyle）
     */
    public abstract void initTitleBar();

    /**
     * Called last in onCreate, after both the layout and the title bar are set up.
     */
    public abstract void initView();

    /**
     * 子类布局加在标题栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflates with rootView as parent but does not attach, so the View overload below can add
        // it with its own weight parameters.
        setContentView(getLayoutInflater().inflate(layoutResID, rootView, false));
    }

    @Override
    public void setContentView(View view) {
        // 保留标题栏和分割线，替换之前的内容
        while (rootView.getChildCount() > 2) {
            rootView.removeViewAt(2);
        }
        // A height of 0 with weight 1 makes the content fill whatever height the header leaves.
        rootView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void initHeaderStyle(HeaderStyle style, String titleText) {
        initHeaderStyle(style, titleText, null);
    }

    public void initHeaderStyle(HeaderStyle style, String titleText, String rightText) {
        title.setText(titleText);
        // LEFT, and any style other than BOTH, hides the right button and ignores rightText.
        if (style == HeaderStyle.BOTH) {
            right.setText(rightText);
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }

    public void setRightText(String rightText) {
        right.setText(rightText);
        // Null or empty text hides the button, so it cannot show as a blank clickable area.
        right.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    /**
     * 右侧文字按钮点击
     */
    protected void onRightClick(View v) {
    }

    /**
     * 处理返回和右侧按钮，子类处理自己的点击前先调用 super.onClick(v)
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == right) {
            onRightClick(v);
        }
    }

    /**
     * 设置下拉刷新、上拉加载的提示文字
     */
    public static void initRefreshListView(Context context, PullToRefreshListView listView) {
        BaseFragment.initRefreshListView(context, listView);
    }
}
