/*
 * Holds one saved delivery address: its id, the recipient's phone, the region text and the street
 * text.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.model;

import java.io.Serializable;

/**
 * 收货地址。
 */
public class addre implements Serializable {
    public String id;
    //收货人
    public String true_name;
    public String phone;
    //省市区
    public String addr_info;
    //详细地址
    public String address;
}
