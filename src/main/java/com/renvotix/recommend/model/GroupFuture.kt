package com.renvotix.recommend.model

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem

/**
 * A request to join a group, as the join-request list shows it.
 */
class GroupFuture(val futureItem: TIMGroupPendencyItem)
