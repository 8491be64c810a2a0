/*
 * Splits invitee records into two lists, today and old, each of YiMiUserInviteInfo entries.
 */
package com.norbetro.mallshop.model.home;

import java.util.List;

public class YiMiUserInviteInfoData {
    public List<YiMiUserInviteInfo> today;
    public List<YiMiUserInviteInfo> old;
}
