package com.renvotix.recommend.ui.activity

import com.renvotix.recommend.group.*
import dagger.MembersInjector
import javax.inject.Provider

/** The screen members injectors the recommend component names: each puts a presenter from its provider. */
object ApplyEnterClubActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupRecommendPresenter>) = MembersInjector<ApplyEnterClubActivity> { it.presenter = p.get() } }
/**
 * Each screen gets its presenter from p.get() at injection time.
 */
object ApplyEnterShangXieActivity_MembersInjector { @JvmStatic fun create(p: Provider<ApplyEnterPresenter>) = MembersInjector<ApplyEnterShangXieActivity> { it.presenter = p.get() } }
object ArticleDetailActivity_MembersInjector { @JvmStatic fun create(p: Provider<ArticlePresenter>) = MembersInjector<ArticleDetailActivity> { it.presenter = p.get() } }
/**
 * ChatActivity's presenter is a RecommendActivity, as is MessageRootActivity's.
 */
object ChatActivity_MembersInjector { @JvmStatic fun create(p: Provider<RecommendActivity>) = MembersInjector<ChatActivity> { it.presenter = p.get() } }
object CreateGroupDynamicActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupDynamicPresenter>) = MembersInjector<CreateGroupDynamicActivity> { it.presenter = p.get() } }
/**
 * CreateNormalGroupActivity uses the same presenter type as ApplyEnterClubActivity.
 */
object CreateNormalGroupActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupRecommendPresenter>) = MembersInjector<CreateNormalGroupActivity> { it.presenter = p.get() } }
object EditGroupInfoActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupInfoPresenter>) = MembersInjector<EditGroupInfoActivity> { it.presenter = p.get() } }
object EditShangXieActivity_MembersInjector { @JvmStatic fun create(p: Provider<EditShangXiePresenter>) = MembersInjector<EditShangXieActivity> { it.presenter = p.get() } }
object GroupAdministratorActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupAdministratorPresenter>) = MembersInjector<GroupAdministratorActivity> { it.presenter = p.get() } }
object GroupDynamicListActivity_MembersInjector { @JvmStatic fun create(p: Provider<DynamicListPresenter>) = MembersInjector<GroupDynamicListActivity> { it.presenter = p.get() } }
object GroupListActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupListPresenter>) = MembersInjector<GroupListActivity> { it.presenter = p.get() } }
/**
 * GroupManageMessageActivity gets GroupDetailPresenter.
 */
object GroupManageMessageActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupDetailPresenter>) = MembersInjector<GroupManageMessageActivity> { it.presenter = p.get() } }
object GroupMemberActivity_MembersInjector { @JvmStatic fun create(p: Provider<GroupMemberPresenter>) = MembersInjector<GroupMemberActivity> { it.presenter = p.get() } }
object GroupProfile2Activity_MembersInjector { @JvmStatic fun create(p: Provider<GroupDetailPresenter2>) = MembersInjector<GroupProfile2Activity> { it.presenter = p.get() } }
object MessageRootActivity_MembersInjector { @JvmStatic fun create(p: Provider<RecommendActivity>) = MembersInjector<MessageRootActivity> { it.presenter = p.get() } }
object MoreNearbyDynamicActivity_MembersInjector { @JvmStatic fun create(p: Provider<DynamicPagePresenter>) = MembersInjector<MoreNearbyDynamicActivity> { it.presenter = p.get() } }
object PublicDynamicActivity_MembersInjector { @JvmStatic fun create(p: Provider<DynamicPublishPresenter>) = MembersInjector<PublicDynamicActivity> { it.presenter = p.get() } }
/**
 * SearchGroupActivity's presenter is RecommendHeaderView, the type SearchGroupPresenter_Factory
 * builds.
 */
object SearchGroupActivity_MembersInjector { @JvmStatic fun create(p: Provider<RecommendHeaderView>) = MembersInjector<SearchGroupActivity> { it.presenter = p.get() } }
