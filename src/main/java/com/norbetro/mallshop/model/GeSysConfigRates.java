/*
 * One name and uval pair; GeSysConfig keeps a list of these.
 */
package com.norbetro.mallshop.model;

public class GeSysConfigRates {
    public String name;
    public String uval;
}
