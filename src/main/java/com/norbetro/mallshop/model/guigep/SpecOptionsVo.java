/*
 * One option entry: a key, a value and a selected flag, all kept as Strings.
 */
package com.norbetro.mallshop.model.guigep;

public class SpecOptionsVo {
    public String key;
    public String val;
    public String selected;
}
