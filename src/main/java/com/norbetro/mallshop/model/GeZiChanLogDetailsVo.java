/*
 * Detail record for one log entry: address, txid, state, description, time and quantity.
 */
package com.norbetro.mallshop.model;

public class GeZiChanLogDetailsVo {
    public String address;
    public String txid;
    public String state;
    public String description;
    public String add_time;
    public String quantity;
}
