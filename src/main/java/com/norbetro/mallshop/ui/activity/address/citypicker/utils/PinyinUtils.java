/*
 * Turns a Chinese name into one lowercase pinyin string that serves as the sort and letter-index
 * key of the city list. Each character is looked up separately with pinyin4j and the readings are
 * joined.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：小写、不带声调、字与字之间不加空格，多音字取第一个读音（如 "重庆" -> "zhongqing"）。
 * 非汉字字符原样保留（字母转小写）。
 */
public class PinyinUtils {

    public static String getPinYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so 绿 gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Whitespace is dropped everywhere, not only at the ends, so "重 庆" also gives "zhongqing".
        for (char c : text.trim().toCharArray()) {
            if (Character.isWhitespace(c)) {
                continue;
            }
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // pinyin4j returns null for non-Chinese characters, so digits, Latin letters and
            // punctuation fall through to the lowercase copy. A null or empty input yields "",
            // which callers treat as no pinyin.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
