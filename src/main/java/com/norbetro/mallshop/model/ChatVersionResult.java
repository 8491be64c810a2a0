/*
 * Plain holder for version data, with five public String fields and no behavior.
 */
package com.norbetro.mallshop.model;

public class ChatVersionResult {
    public String version;
    public String must_update;
    public String up_state;
    public String up_content;
    public String url;
}
