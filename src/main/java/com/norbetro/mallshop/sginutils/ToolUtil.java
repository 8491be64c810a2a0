/*
 * Holds the request-signing helper; all its work is in one static method with no shared state.
 */
package com.norbetro.mallshop.sginutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norbetro.mallshop.common.PgexFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数签名工具。
 */
public class ToolUtil {

    /**
     * 生成签名参数：把请求参数（除 sign 外、值不为空的）按 key 排序拼成 "k1=v1&k2=v2" 的字符串，
     * 加上当前时间戳 timestamp 和公共参数 appVersion（本应用的版本号，login/checkVersion 据此判断有无新版本）
     * 后取 MD5 作为 sign。返回原参数加上 timestamp、appVersion 和 sign，
     * 调用方把它 putAll 回自己的参数里再发出请求。
     */
    public static HashMap createLinkString(Context context, Map params) {
        HashMap<String, Object> result = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                result.put(String.valueOf(key), params.get(key));
            }
        }
        // Any incoming sign is dropped so an old signature never becomes part of the signed text.
        result.remove("sign");
        // Seconds since the epoch, overwriting any timestamp the caller passed.
        result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (context != null) {
            try {
                result.put(PgexFields.PARAM_VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        List<String> keys = new ArrayList<>(result.keySet());
        // Sorting uses String.compareTo, so uppercase keys come before lowercase, and the order
        // does not depend on HashMap iteration.
        Collections.sort(keys);
        StringBuilder linkString = new StringBuilder();
        for (String key : keys) {
            Object value = result.get(key);
            // Null values and values whose text is empty are skipped. For example, {phone="",
            // user_id=5} signs only user_id=5 plus the added fields, yet phone stays in the
            // returned map.
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                continue;
            }
            if (linkString.length() > 0) {
                linkString.append('&');
            }
            linkString.append(key).append('=').append(value);
        }
        result.put("sign", MD5.encode(linkString.toString()));
        return result;
    }
}
