/*
 * Serializable invite summary whose list field holds GeInviteInfoVo rows, which are Serializable
 * too.
 */
package com.norbetro.mallshop.model;

import java.io.Serializable;
import java.util.List;

public class GeInviteVo implements Serializable {

    public String code;
    public String mobile;
    public String achievement;
    public String total_team;
    public String invite_url;
    public List<GeInviteInfoVo> list;
}
