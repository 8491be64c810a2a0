/*
 * Pairs a title String with an Integer held in the field URL.
 */
package com.norbetro.mallshop.model;

public class XHomeMenuVo {
    public String title;
    public Integer URL;

}
