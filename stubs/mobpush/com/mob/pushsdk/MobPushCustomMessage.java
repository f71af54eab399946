// Stand-in for MobPush's MobPushCustomMessage (com.mob.pushsdk): a pass-through message.
package com.mob.pushsdk;

public class MobPushCustomMessage {
    public String content;

    @Override
    public String toString() {
        return "MobPushCustomMessage{content=" + content + "}";
    }
}
