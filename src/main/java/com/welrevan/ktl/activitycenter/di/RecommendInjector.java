/*
 * Lists the injection entry points for the recommend-package screens: nineteen activities and
 * seven fragments. Each has its own inject overload, which receives the screen instance to be
 * filled.
 */
package com.welrevan.ktl.activitycenter.di;

import com.renvotix.recommend.ui.activity.ApplyEnterClubActivity;
import com.renvotix.recommend.ui.activity.ApplyEnterShangXieActivity;
import com.renvotix.recommend.ui.activity.ArticleDetailActivity;
import com.renvotix.recommend.ui.activity.ChatActivity;
import com.renvotix.recommend.ui.activity.CreateGroupDynamicActivity;
import com.renvotix.recommend.ui.activity.CreateNormalGroupActivity;
import com.renvotix.recommend.ui.activity.EditGroupInfoActivity;
import com.renvotix.recommend.ui.activity.EditShangXieActivity;
import com.renvotix.recommend.ui.activity.GroupAdministratorActivity;
import com.renvotix.recommend.ui.activity.GroupDynamicListActivity;
import com.renvotix.recommend.ui.activity.GroupListActivity;
import com.renvotix.recommend.ui.activity.GroupManageMessageActivity;
import com.renvotix.recommend.ui.activity.GroupMemberActivity;
import com.renvotix.recommend.ui.activity.GroupProfile2Activity;
import com.renvotix.recommend.ui.activity.MessageRootActivity;
import com.renvotix.recommend.ui.activity.MoreNearbyDynamicActivity;
import com.renvotix.recommend.ui.activity.PublicDynamicActivity;
import com.renvotix.recommend.ui.activity.SearchGroupActivity;
import com.renvotix.recommend.ui.activity.SearchPeopleActivity;
import com.renvotix.recommend.ui.fragment.FriendListFragment;
import com.renvotix.recommend.ui.fragment.GroupManagerFragment;
import com.renvotix.recommend.ui.fragment.NearbyActivityFragment;
import com.renvotix.recommend.ui.fragment.NearbyContactsFragment;
import com.renvotix.recommend.ui.fragment.NearbyDynamicFragment;
import com.renvotix.recommend.ui.fragment.NearbyGroupDynamicFragment;
import com.renvotix.recommend.ui.fragment.RecommendFragment;

/**
 * An implementing class must give a body to all twenty-six overloads. Adding a screen means adding
 * its overload here and an implementation for it; a screen type without an overload cannot be
 * passed to this interface at all.
 */
public interface RecommendInjector {

    /**
     * Activities and fragments are mixed in one list. The parameter name differs between them, but
     * only the parameter type decides which overload a call reaches.
     */
    void inject(SearchGroupActivity activity);

    void inject(NearbyActivityFragment fragment);

    void inject(NearbyContactsFragment fragment);

    void inject(RecommendFragment fragment);

    void inject(EditGroupInfoActivity activity);

    void inject(FriendListFragment fragment);

    void inject(GroupManagerFragment fragment);

    void inject(GroupMemberActivity activity);

    void inject(ApplyEnterClubActivity activity);

    void inject(GroupListActivity activity);

    void inject(CreateNormalGroupActivity activity);

    void inject(PublicDynamicActivity activity);

    void inject(GroupProfile2Activity activity);

    void inject(SearchPeopleActivity activity);

    void inject(ChatActivity activity);

    void inject(ApplyEnterShangXieActivity activity);

    void inject(EditShangXieActivity activity);

    void inject(MessageRootActivity activity);

    void inject(GroupDynamicListActivity activity);

    void inject(GroupManageMessageActivity activity);

    void inject(CreateGroupDynamicActivity activity);

    void inject(GroupAdministratorActivity activity);

    void inject(MoreNearbyDynamicActivity activity);

    void inject(ArticleDetailActivity activity);

    /**
     * NearbyDynamicFragment and NearbyGroupDynamicFragment are distinct types, so each needs its
     * own overload; passing one where the other is expected does not compile.
     */
    void inject(NearbyDynamicFragment fragment);

    void inject(NearbyGroupDynamicFragment fragment);
}
