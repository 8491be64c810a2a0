/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, which is not served on Maven Central.
 * Hands out the platforms the app names (Wechat.NAME, QQ.NAME); null for any other name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }
}
