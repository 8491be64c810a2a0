/*
 * Holds a city name plus a list of Area regions, each with an id and a name.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.model;

import com.norbetro.mallshop.ui.activity.address.citypicker.Area;

import java.io.Serializable;
import java.util.List;

/**
 * 首页城市选择数据：当前城市名和省份列表。
 */
public class HomeCity implements Serializable {
    public String city_name;
    public List<Area> area_list;
}
