/*
 * One list entry with uval, val, name and val2 Strings.
 */
package com.norbetro.mallshop.model;

public class GeZiChanLists {
    public String uval;
    public String val;
    public String name;
    public String val2;
}
