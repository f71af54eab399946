// Stand-in for ShareSDK's platform registry (cn.sharesdk.framework). Third-party sign-in needs the
// platform's own app on the device; here that app is a setting: the account signed in to it, or none.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    static final Map<String, Map<String, String>> appAccounts = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            // Only Wechat and QQ exist here; other names give null.
            platform = Wechat.NAME.equals(name) ? new Wechat() : QQ.NAME.equals(name) ? new QQ() : null;
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * The account signed in to the platform's app on this device (keys userId, token, gender,
     * icon, nickname and any extra such as unionid); null when none, so authorizing is cancelled.
     */
    public static synchronized void setAppAccount(String name, Map<String, String> account) {
        if (account == null) {
            appAccounts.remove(name);
        } else {
            appAccounts.put(name, new HashMap<>(account));
        }
    }
}
