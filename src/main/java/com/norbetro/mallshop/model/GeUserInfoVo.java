/*
 * Holds a token, user_id and two boolean flags.
 */
package com.norbetro.mallshop.model;

public class GeUserInfoVo {

    public String token;
    public String user_id;
    public boolean exists;
    public boolean invite_id;

    /**
     * Prints only token and user_id; the exists and invite_id flags are left out.
     */
    @Override
    public String toString() {
        return "GeUserInfoVo{" +
                "token='" + token + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
