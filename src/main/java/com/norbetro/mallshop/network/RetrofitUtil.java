/*
 * Turns any map into a Gson JSON request body labelled application/json with a UTF-8 charset.
 */
package com.norbetro.mallshop.network;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    public static RequestBody createJsonRequest(Map<String, ?> hashMap) {
        return RequestBody.create(MEDIA_TYPE_JSON, new Gson().toJson(hashMap));
    }

    private static final MediaType MEDIA_TYPE_JSON = MediaType
            .parse("application/json;charset=UTF-8");
}
