package com.renvotix.recommend.model

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem

/**
 * A request to join a group, as the join-request list shows it: the asker's name is their
 * identifier until their profile is loaded.
 */
class GroupFuture(val futureItem: TIMGroupPendencyItem) {
    /**
     * Mutable so the list can swap in the loaded name.
     */
    var name: String = futureItem.fromUser
}
