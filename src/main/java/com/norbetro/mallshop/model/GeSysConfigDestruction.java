/*
 * Pairs a number with its unit, both Strings; GeSysConfig embeds it.
 */
package com.norbetro.mallshop.model;

public class GeSysConfigDestruction {
    public String number;
    public String unit;
}
