// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): authorizing copies the account signed in
// to the platform's app (ShareSDK.setAppAccount) into this platform's db and reports it through the
// listener; with no such account the authorization is cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /**
     * removeCookie is ignored here; the real method also clears web cookies when true.
     */
    public void removeAccount(boolean removeCookie) {
        db.fields.clear();
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        Map<String, String> signedIn;
        synchronized (ShareSDK.class) {
            signedIn = ShareSDK.appAccounts.get(getName());
        }
        if (signedIn == null) {
            if (listener != null) listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        db.fields.putAll(signedIn);
        if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(signedIn));
    }
}
