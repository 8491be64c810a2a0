/*
 * Holds the id and name of one region from the district list response.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker;

import java.io.Serializable;

/**
 * 地区（省、市）：id 和名称。
 */
public class Area implements Serializable {
    public String id;
    public String name;
}
