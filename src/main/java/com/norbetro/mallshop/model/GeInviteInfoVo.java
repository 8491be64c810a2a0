/*
 * Serializable row with a mobile, add time, team total and achievement, all Strings.
 */
package com.norbetro.mallshop.model;

import java.io.Serializable;

public class GeInviteInfoVo implements Serializable {
    public String mobile;
    public String add_time;
    public String total_team;
    public String achievement;
}
