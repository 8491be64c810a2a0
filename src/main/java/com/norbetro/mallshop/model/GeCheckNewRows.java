/*
 * Holds a single public String field named notice, with no behavior.
 */
package com.norbetro.mallshop.model;

public class GeCheckNewRows {
    public String notice;
}
