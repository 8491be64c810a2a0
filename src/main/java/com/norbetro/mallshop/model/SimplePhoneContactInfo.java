/*
 * Mutable holder pairing a contact name with a phone number, filled field by field through its
 * setters.
 */
package com.norbetro.mallshop.model;

/**
 * 通讯录中的一条联系人：姓名和电话。
 */
public class SimplePhoneContactInfo {
    private String name;
    private String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
