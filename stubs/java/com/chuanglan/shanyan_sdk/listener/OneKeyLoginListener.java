/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener, which is not served on Maven
 * Central. Receives the outcome of the one-key login on the authorisation page (code 1000 means success), on the main thread.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
