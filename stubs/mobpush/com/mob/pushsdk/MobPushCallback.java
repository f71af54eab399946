// Stand-in for MobPush's MobPushCallback (com.mob.pushsdk): the answer to an asynchronous query.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}
