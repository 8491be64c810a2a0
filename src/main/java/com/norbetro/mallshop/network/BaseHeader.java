package com.norbetro.mallshop.network;

import java.io.Serializable;

/**
 * 接口返回的公共头：code 为 200 表示成功，300 表示登录失效，其他值时 message 为提示信息。
 */
public class BaseHeader implements Serializable {
    public Integer code;
    public String message;
}
