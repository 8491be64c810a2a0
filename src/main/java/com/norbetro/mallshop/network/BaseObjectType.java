package com.norbetro.mallshop.network;

/**
 * 返回单个对象的接口数据，对象在 JSON 的 result 字段中。
 */
public class BaseObjectType<T> extends BaseHeader {
    public T result;
}
