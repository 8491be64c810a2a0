/*
 * Static Android helpers that open a package's store page through a chooser, size a ListView to
 * show every row, and report network status, which is always true.
 */
package com.norbetro.mallshop.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Tools {






    /**
     * 调用系统应用市场
     */
    public static  void launchCommentApp(Context context, String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享App"));
    }
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Each row is built and measured unconstrained (measure(0,0) is UNSPECIFIED); e.g. three
        // 100px rows with 2px dividers give 300 + 2×2 = 304.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // getLayoutParams() must not be null here.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // An empty or zero-height list returns 200 while params.height stays 0.
        if(params.height==0)return 200;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        return params.height;
    }
    public static boolean checkNetwork(Context context) {
        return true;
    }
}
