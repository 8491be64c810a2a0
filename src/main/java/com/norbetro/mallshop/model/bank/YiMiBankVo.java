/*
 * Holds one bank card record in five public String fields, and is Serializable so Java
 * serialization can write it whole.
 */
package com.norbetro.mallshop.model.bank;

import java.io.Serializable;

public class YiMiBankVo implements Serializable {
    public String account_name;
    public String card_number;
    public String bank_name;
    public String branch_name;
    public String id;
}
