/*
 * View contract for users, industry categories, follow results carrying a list position, and a
 * no-more signal.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.FollowResp;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;
import com.welrevan.ktl.provider.data.User;

import java.util.List;

public interface IndustryFollowView extends BaseView {

    void showUsers(List<User> userList);

    void showIndustries(List<IndustryCategoryResp> industries);
    /**
     * Only a follow result is declared here. FollowUserView also declares showUnfollowResult.
     */
    void showFollowResult(FollowResp followResp, int position);

    void showNoMore();
}
