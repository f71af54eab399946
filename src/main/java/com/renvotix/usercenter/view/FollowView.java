/*
 * View contract for one user's page: the User itself, follow and unfollow results, praise, comment
 * and delete results, a list of UnitInfoResp and a list of DynamicResp entries with an empty
 * state.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.FollowResp;
import com.welrevan.ktl.provider.data.User;
import com.renvotix.usercenter.data.protocol.UnitInfoResp;

import java.util.List;

public interface FollowView extends BaseView {

    void showUser(User userInfo);

    /**
     * Follow results here carry only the FollowResp, with no position, since they concern the
     * single shown user.
     */
    void showFollowResult(FollowResp followResp);

    void showUnfollowResult(FollowResp followResp);

    void showPraiseResult(String id, int position);

    /**
     * The per-item results take an id and a list position, with the same shape as DynamicView's.
     */
    void showCommentResult(String id, int number, int position);

    void showDeleteResult(String id, int position);

    void showUnitList(List<UnitInfoResp> unitList);

    void showDynamics(List<DynamicResp> dynamicList);

    void showEmptyState();
}
