// Stand-in for the Tencent IM SDK's TIMFriendshipManager: profiles of IM users.
package com.tencent.imsdk;

import java.util.Collections;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The profiles of the given users that the IM service knows. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            manager.post(() -> callBack.onError(6014, ImCloud.describe(6014)));
            return;
        }
        List<TIMUserProfile> profiles = ImCloud.profiles(identifiers);
        manager.post(() -> callBack.onSuccess(profiles));
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        getUsersProfile(Collections.singletonList(me), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> value) {
                callBack.onSuccess(value.get(0));
            }
        });
    }
}
