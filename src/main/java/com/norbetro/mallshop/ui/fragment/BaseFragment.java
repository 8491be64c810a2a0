/*
 * Base fragment that inflates the layout given by getLayoutResId, then, once the view exists,
 * calls onInitViewModel and onInitView with the host activity's intent. Subclasses look up views
 * with findView, which can also register the fragment as their click listener. Clicks then pass
 * through onClick(View) into onClick(View, int) with the view id. It also offers toast helpers and
 * a static setup of pull-to-refresh labels.
 */
package com.norbetro.mallshop.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ToastUtils;

/**
 * @desc Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Cleared of all callbacks and messages in onDestroy so nothing posted to it runs after the
     * fragment is destroyed.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        // A zero or negative id means there is no layout, so the default view from Fragment is
        // returned instead.
        if (layoutId <= 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View contentView = inflater.inflate(layoutId, container, false);
        // This hook runs after inflation but before the view is returned, so getView is still null
        // inside it.
        onCreateView();
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitViewModel();
        // onInitView receives the activity's launch intent, not the fragment's arguments.
        onInitView(savedInstanceState, getActivity().getIntent());
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected abstract int getLayoutResId();

    /**
     * 当界面创建时
     */
    public void onCreateView() {
    }

    protected void onInitViewModel() {
    }

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    /**
     * Proxy (true, false) targets the pull-down header and (false, true) the pull-up footer; each
     * gets pull, refreshing and release labels.
     */
    public static void initRefreshListView(Context context, PullToRefreshListView xListView) {
        xListView.getLoadingLayoutProxy(true, false).setPullLabel(
                context.getString(R.string.xlistview_header_hint_normal));
        xListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                context.getString(R.string.release_loading));
        xListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                context.getString(R.string.xlistview_header_hint_ready));
        xListView.getLoadingLayoutProxy(false, true).setPullLabel(
                context.getString(R.string.release_load));
        xListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                context.getString(R.string.release_down_loading));
        xListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                context.getString(R.string.xlistview_header_down_hint_ready));
    }

    public <T extends View> T findView(int id) {
        return findView(id, false);
    }

    /**
     * Uses getView, so it works only after onCreateView has returned. The cast is unchecked, so a
     * wrong T fails with ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int id, boolean toClick) {
        final View v = getView().findViewById(id);
        if (toClick) {
            v.setOnClickListener(this);
        }
        return (T) v;
    }

    /**
     * Same lookup as above, but it searches inside the given view instead of the fragment's root.
     */
    public <T extends View> T findView(View view, int id, boolean toClick) {
        final View v = view.findViewById(id);
        if (toClick) {
            v.setOnClickListener(this);
        }
        return (T) v;
    }

    protected void onClick(View v, int id) {

    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
