/*
 * Serializable holder of five String values, including two price fields.
 */
package com.norbetro.mallshop.model;

import java.io.Serializable;

public class GeTransFerConfigVo implements Serializable {
    public String gm;
    public String gn;
    public String gn_price;
    public String gm_price;
    public String usdt;
}
