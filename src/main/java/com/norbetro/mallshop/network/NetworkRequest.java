/*
 * Lazily builds one shared Retrofit service for the process. The first getInstance call configures
 * OkHttp timeouts, the Gson converter and a main-thread callback executor, and every later call
 * returns the same Interfaces object.
 */
package com.norbetro.mallshop.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbetro.mallshop.common.BuildConfigUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：按 BuildConfigUtils.GEMINI_BASE 创建一次 Retrofit，返回 Interfaces。
 * OkHttp 使用系统默认的代理设置（ProxySelector），这里不单独设置代理。
 */
public class NetworkRequest {
    /**
     * volatile makes the fully built service visible to other threads once the double-checked lock
     * publishes it.
     */
    private static volatile Interfaces interfaces;

    public static Interfaces getInstance(Context context) {
        if (interfaces == null) {
            synchronized (NetworkRequest.class) {
                if (interfaces == null) {
                    // Connecting gives up after 15 seconds; reads and writes time out after 30
                    // seconds of inactivity.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BuildConfigUtils.GEMINI_BASE)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            // 回调在主线程执行（Retrofit 只在 Dalvik 上自己这样做）
                            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                            .build();
                    // Assigned last, after the client and Retrofit are fully built.
                    interfaces = retrofit.create(Interfaces.class);
                }
            }
        }
        return interfaces;
    }
}
