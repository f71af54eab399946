package com.renvotix.recommend.group.view;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/**
 * The join requests of the groups the user runs.
 */
public interface GroupManageView {
    /** The newest request and how many are unread. */
    void onPendencyReported(TIMGroupPendencyItem pendency, long alertRedDot);

    /** One page of requests, newest first. */
    void onPendenciesLoaded(List<TIMGroupPendencyItem> pendencies);
}
