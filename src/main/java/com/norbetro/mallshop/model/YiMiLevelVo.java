/*
 * Holds a start and end bound, both Strings.
 */
package com.norbetro.mallshop.model;

public class YiMiLevelVo {
    public String start;
    public String end;
}
