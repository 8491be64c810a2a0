/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener, which is not served on Maven
 * Central. Receives the outcome of opening the carrier's authorisation page (code 1000 means success), on the main thread.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
