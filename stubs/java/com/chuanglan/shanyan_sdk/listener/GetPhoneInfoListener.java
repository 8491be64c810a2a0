/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener, which is not served on Maven
 * Central. Receives the outcome of pre-fetching the phone number (code 1000 means success), on the main thread.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
