/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform, which is not served on Maven Central.
 * See Platform: sign-in reports the service as unavailable.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
