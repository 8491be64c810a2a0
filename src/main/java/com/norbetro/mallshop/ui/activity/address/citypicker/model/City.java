/*
 * Bean for the picker list: AreaPickerActivity fills all three fields, and CityListAdapter shows
 * the name and groups rows by pinyin.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.model;

import java.io.Serializable;

/**
 * 城市：id、名称和用于按字母排序、索引的拼音。
 */
public class City implements Serializable {
    private String id;
    private String name;
    /**
     * Its first character is both the sort key and the group letter. AreaPickerActivity sets "#"
     * when no pinyin results.
     */
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
