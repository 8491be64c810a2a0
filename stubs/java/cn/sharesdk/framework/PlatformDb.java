/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb, which is not served on Maven Central.
 * The stored account of a platform. No sign-in ever succeeds here, so the user fields stay null.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    @Override
    public String toString() {
        return "PlatformDb{" + platformName + ", no account}";
    }
}
