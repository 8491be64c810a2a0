/*
 * One log row with description, time, id and quantity, all Strings.
 */
package com.norbetro.mallshop.model;

public class GeZiChanLogLists {
    public String description;
    public String add_time;
    public String id;
    public String quantity;
}
