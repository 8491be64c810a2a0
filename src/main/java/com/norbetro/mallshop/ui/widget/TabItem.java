/*
 * Plain holder for one tab's id, icon resource value and label text.
 */
package com.norbetro.mallshop.ui.widget;

/**
 * 底部导航的一个 Tab：id（页面下标）、图标和文字。
 */
public class TabItem {
    public int id;
    public int drawable;
    public String text;
}
