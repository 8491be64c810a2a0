/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform, which is not served on Maven
 * Central. See Platform: sign-in reports the service as unavailable.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
