/*
 * Holds a single key and value pair as two public Strings, with no logic.
 */
package com.norbetro.mallshop.model.guigep;

public class SpecOptionsCurrentData {
    public String key;
    public String val;
}
