// Stand-in for MobPush's MobPushNotifyMessage (com.mob.pushsdk): a notification message.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
    public String title;
    public String content;

    @Override
    public String toString() {
        return "MobPushNotifyMessage{title=" + title + ", content=" + content + "}";
    }
}
