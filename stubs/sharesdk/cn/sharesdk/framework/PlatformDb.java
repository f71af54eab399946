// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the authorized account's fields.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    final Map<String, String> fields = new HashMap<>();

    public String get(String key) {
        return fields.get(key);
    }

    public String getUserId() {
        return fields.get("userId");
    }

    public String getToken() {
        return fields.get("token");
    }

    public String getUserGender() {
        return fields.get("gender");
    }

    public String getUserIcon() {
        return fields.get("icon");
    }

    public String getUserName() {
        return fields.get("nickname");
    }
}
