/*
 * Wraps one private preferences file. Objects go in as Gson JSON strings and come back by class,
 * booleans are stored directly, and clearing wipes every key at once. All methods except
 * cleanSharedPreference reach the file through SealApp.getApplication(); that method uses the
 * Context passed in.
 */
package com.norbetro.mallshop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norbetro.mallshop.SealApp;

/**
 * 本地存储：所有数据存放在同一个 SharedPreferences 文件中，对象以 Gson 转成的 JSON 保存。
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "mallshop_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(SealApp.getApplication());
    }

    /**
     * 保存对象，传 null 时删除该 key。
     */
    public static void saveObject(String key, Object object) {
        if (object == null) {
            // commit writes synchronously on the calling thread, so the change is stored when this
            // returns.
            getSp().edit().remove(key).commit();
            return;
        }
        getSp().edit().putString(key, new Gson().toJson(object)).commit();
    }

    /**
     * 读取对象，没有保存过或内容无法解析时返回 null。
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getSp().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only malformed JSON is caught; the result is then null and the stored string is left
            // in place.
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    /**
     * 清空本地存储（退出登录、登录失效时调用）。
     */
    public static void cleanSharedPreference(Context context) {
        getSp(context).edit().clear().commit();
    }
}
