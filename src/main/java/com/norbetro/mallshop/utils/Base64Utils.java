/*
 * Wraps Android Base64 with UTF-8 string conversion in both directions, and uses these helpers to
 * recover a value from s1ResultData. It cuts a tail whose length depends on the openid, reverses
 * what remains and decodes it.
 */
package com.norbetro.mallshop.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /**
     * 对输入字符串src进行Base64编码
     */
    public static String encodeToString(String src) {
        try {
            // UTF-8 is a charset every Java platform must support, so the empty-string fallback is
            // reached only in theory; a null src throws.
            byte[] bt = src.getBytes("UTF-8");
            return Base64.encodeToString(bt, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取加密信息对应的 加密参数之一 64位加密
     *
     * @param openid       授权登录获取到的openid
     * @param s1ResultData 前面解析好的的s1原参数
     * @return 获取到加密原数据
     */
    public static String getDecodeInfo(String openid, String s1ResultData) {
        String openidEncode = Base64Utils.encodeToString(openid);
        // Base64.DEFAULT ends the encoding with a newline, so minus one counts the characters
        // without it. A 6-byte openid encodes to 8 characters, so 8 are cut from the end of
        // s1ResultData.
        int subLength = openidEncode.length() - 1;
        String s2 = s1ResultData.substring(0, s1ResultData.length() - subLength);
        StringBuilder builder = new StringBuilder(s2);
        String s1ReviseData = builder.reverse().toString();
        String s1Result = new String(Base64Utils.decodeToString(s1ReviseData));

        return s1Result;
    }

    /**
     * 对输入字符串Src进行Base64解码
     */
    public static String decodeToString(String src) {
        try {
            byte[] bt = Base64.decode(src.getBytes("UTF-8"), Base64.DEFAULT);
            return new String(bt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
