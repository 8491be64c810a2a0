/*
 * Ad image and link plus int show_time and can_close_time, which are 0 until assigned;
 * Serializable for Java serialization.
 */
package com.norbetro.mallshop.model.lmsj;

import java.io.Serializable;

public class LMSJGuangGaoVo implements Serializable {
    public String imgurl;
    public String link_url;

    public int show_time;
    public int can_close_time;
}
