/*
 * Groups two lists of GeMiNiValueVo: banner entries and product entries.
 */
package com.norbetro.mallshop.model;

import java.util.List;

public class GeHomeProductVo {
    public List<GeMiNiValueVo> banner;
    public List<GeMiNiValueVo> product;
}
