/*
 * Two consumption values plus a list of GiftInfoListVo rows.
 */
package com.norbetro.mallshop.model;

import java.util.List;

public class GiftInfoVo {
    public String use_consumption;
    public String consumption;
    public List<GiftInfoListVo> list;
}
