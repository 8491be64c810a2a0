/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.InitListener, which is not served on Maven
 * Central. Receives the outcome of SDK initialisation (code 1000 means success), on the main thread.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
