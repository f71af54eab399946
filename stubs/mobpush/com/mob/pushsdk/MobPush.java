// Stand-in for MobPush (com.mob.pushsdk): there is no push service here, so no message arrives; the
// registration id, alias and tags are kept and reported to the callbacks and receivers as set.
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;
import com.mob.MobSDK;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class MobPush {
    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A new random id each start, unlike MobPush, whose push service issues the id.
     */
    private static final String registrationId = UUID.randomUUID().toString();
    private static final List<String> tags = new ArrayList<>();
    private static String alias = "";
    private static int notifyIcon;

    private MobPush() {
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        main.post(() -> callback.onCallback(registrationId));
    }

    public static void setAlias(String newAlias) {
        alias = newAlias;
        main.post(() -> {
            for (MobPushReceiver r : receivers) r.onAliasCallback(MobSDK.b(), alias, 0, 0);
        });
    }

    public static void addTags(String[] newTags) {
        tags.addAll(Arrays.asList(newTags));
        main.post(() -> {
            for (MobPushReceiver r : receivers) r.onTagsCallback(MobSDK.b(), tags.toArray(new String[0]), 0, 0);
        });
    }

    public static void setNotifyIcon(int icon) {
        notifyIcon = icon;
    }
}
