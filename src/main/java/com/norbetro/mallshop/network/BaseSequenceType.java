/*
 * Gson fills list from the JSON array named result; when that key is absent, getList() returns
 * null.
 */
package com.norbetro.mallshop.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 返回列表的接口数据，列表在 JSON 的 result 字段中（数组）。
 */
public class BaseSequenceType<T> extends BaseHeader {
    @SerializedName("result")
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
