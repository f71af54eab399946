/*
 * View contract for a user list, industry categories, follow and unfollow results, and a no-more
 * signal.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.FollowResp;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;
import com.welrevan.ktl.provider.data.User;

import java.util.List;

public interface FollowUserView extends BaseView {

    void showUsers(List<User> userList);

    void showIndustries(List<IndustryCategoryResp> industries);

    /**
     * Follow and unfollow results take a list position alongside the FollowResp, unlike
     * FollowView's versions, which take none.
     */
    void showFollowResult(FollowResp followResp, int position);

    void showUnfollowResult(FollowResp followResp, int position);

    void showNoMore();
}
