/*
 * One payment option: a type code and its display name.
 */
package com.norbetro.mallshop.model.payentity;

public class PayType {
    public String pay_type;
    public String pay_name;
}
