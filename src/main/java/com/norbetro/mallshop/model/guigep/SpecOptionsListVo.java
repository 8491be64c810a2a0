/*
 * Groups a key and value with the list of SpecOptionsVo entries that sit under it.
 */
package com.norbetro.mallshop.model.guigep;

import java.util.List;

public class SpecOptionsListVo {
    public String key;
    public String val;

    public List<SpecOptionsVo> options;
}
