package com.norbetro.mallshop.common;

/**
 * Result is the success payload type. A failure carries only an int code.
 */
public interface ResultCallback<Result> {
    /**
     * 访问成功
     * @param result 回调参数，一般为回调后的对象对象
     */
    void onSuccess(Result result);

    /**
     * 访问失败
     * @param code 回调参数，错误码
     */
    void onFail(int code);
}
