package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.GroupDetailResp;
import com.welrevan.ktl.provider.data.GroupUserResp;

import java.util.List;

/**
 * A group's profile page.
 */
public interface GroupDetailView extends BaseView {
    /**
     * The detail, the members and the milestone posts each arrive through a call of their own.
     */
    void showGroupDetail(GroupDetailResp result);

    void showGroupMembers(GroupUserResp result);

    void showDynamics(List<DynamicResp> result);

    /** The milestone posts failed to load. */
    void showEmptyDynamics();

    /** The group failed to load. */
    void showLoading3();
}
