package com.welrevan.ktl.activitycenter.injection.component;

import android.content.Context;

import com.welrevan.ktl.activitycenter.injection.module.ServiceModule;
import com.welrevan.ktl.activitycenter.injection.module.ServiceModule_ProvideUserServiceFactory;
import com.welrevan.ktl.baselibrary.injection.component.BaseComponent;
import com.renvotix.recommend.presenter.ApplyEnterClubPresenter;
import com.renvotix.recommend.presenter.ApplyEnterClubPresenter_Factory;
import com.renvotix.recommend.presenter.ApplyEnterClubPresenter_MembersInjector;
import com.renvotix.recommend.presenter.ApplyEnterShangXiePresenter;
import com.renvotix.recommend.presenter.ApplyEnterShangXiePresenter_Factory;
import com.renvotix.recommend.presenter.ApplyEnterShangXiePresenter_MembersInjector;
import com.renvotix.recommend.presenter.ArticleDetailPresenter;
import com.renvotix.recommend.presenter.ArticleDetailPresenter_Factory;
import com.renvotix.recommend.presenter.ArticleDetailPresenter_MembersInjector;
import com.renvotix.recommend.presenter.ChatPresenter;
import com.renvotix.recommend.presenter.ChatPresenter_Factory;
import com.renvotix.recommend.presenter.ChatPresenter_MembersInjector;
import com.renvotix.recommend.presenter.CreateGroupDynamicPresenter;
import com.renvotix.recommend.presenter.CreateGroupDynamicPresenter_Factory;
import com.renvotix.recommend.presenter.CreateGroupDynamicPresenter_MembersInjector;
import com.renvotix.recommend.presenter.EditGroupInfoPresenter;
import com.renvotix.recommend.presenter.EditGroupInfoPresenter_Factory;
import com.renvotix.recommend.presenter.EditGroupInfoPresenter_MembersInjector;
import com.renvotix.recommend.group.EditShangXiePresenter;
import com.renvotix.recommend.presenter.EditShangXiePresenter_Factory;
import com.renvotix.recommend.presenter.EditShangXiePresenter_MembersInjector;
import com.renvotix.recommend.presenter.FriendListPresenter;
import com.renvotix.recommend.presenter.FriendListPresenter_Factory;
import com.renvotix.recommend.presenter.FriendListPresenter_MembersInjector;
import com.renvotix.recommend.presenter.FriendPresenter;
import com.renvotix.recommend.presenter.FriendPresenter_Factory;
import com.renvotix.recommend.presenter.FriendPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupAdministratorPresenter;
import com.renvotix.recommend.presenter.GroupAdministratorPresenter_Factory;
import com.renvotix.recommend.presenter.GroupAdministratorPresenter_MembersInjector;
import com.renvotix.recommend.presenter.GroupDynamicListPresenter;
import com.renvotix.recommend.presenter.GroupDynamicListPresenter_Factory;
import com.renvotix.recommend.presenter.GroupDynamicListPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupDynamicPresenter;
import com.renvotix.recommend.presenter.GroupDynamicPresenter_Factory;
import com.renvotix.recommend.presenter.GroupDynamicPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupListPresenter;
import com.renvotix.recommend.presenter.GroupListPresenter_Factory;
import com.renvotix.recommend.presenter.GroupListPresenter_MembersInjector;
import com.renvotix.recommend.presenter.GroupManageMessagePresenter;
import com.renvotix.recommend.presenter.GroupManageMessagePresenter_Factory;
import com.renvotix.recommend.presenter.GroupManageMessagePresenter_MembersInjector;
import com.renvotix.recommend.presenter.GroupManagerPresenter;
import com.renvotix.recommend.presenter.GroupManagerPresenter_Factory;
import com.renvotix.recommend.presenter.GroupManagerPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupMemberPresenter;
import com.renvotix.recommend.presenter.GroupMemberPresenter_Factory;
import com.renvotix.recommend.presenter.GroupMemberPresenter_MembersInjector;
import com.renvotix.recommend.presenter.GroupProfile2Presenter;
import com.renvotix.recommend.presenter.GroupProfile2Presenter_Factory;
import com.renvotix.recommend.presenter.GroupProfile2Presenter_MembersInjector;
import com.renvotix.recommend.presenter.MessageRootPresenter;
import com.renvotix.recommend.presenter.MessageRootPresenter_Factory;
import com.renvotix.recommend.presenter.MessageRootPresenter_MembersInjector;
import com.renvotix.recommend.presenter.NearbyActivityPresenter;
import com.renvotix.recommend.presenter.NearbyActivityPresenter_Factory;
import com.renvotix.recommend.presenter.NearbyActivityPresenter_MembersInjector;
import com.renvotix.recommend.presenter.NearbyContactsPresenter;
import com.renvotix.recommend.presenter.NearbyContactsPresenter_Factory;
import com.renvotix.recommend.presenter.NearbyContactsPresenter_MembersInjector;
import com.renvotix.recommend.presenter.PublicDynamicPresenter;
import com.renvotix.recommend.presenter.PublicDynamicPresenter_Factory;
import com.renvotix.recommend.presenter.PublicDynamicPresenter_MembersInjector;
import com.renvotix.recommend.group.RecommendPresenter;
import com.renvotix.recommend.presenter.RecommendPresenter_Factory;
import com.renvotix.recommend.presenter.RecommendPresenter_MembersInjector;
import com.renvotix.recommend.presenter.SearchGroupPresenter;
import com.renvotix.recommend.presenter.SearchGroupPresenter_Factory;
import com.renvotix.recommend.presenter.SearchGroupPresenter_MembersInjector;
import com.renvotix.recommend.ui.activity.ApplyEnterClubActivity;
import com.renvotix.recommend.ui.activity.ApplyEnterClubActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.ApplyEnterShangXieActivity;
import com.renvotix.recommend.ui.activity.ApplyEnterShangXieActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.ArticleDetailActivity;
import com.renvotix.recommend.ui.activity.ArticleDetailActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.ChatActivity;
import com.renvotix.recommend.ui.activity.ChatActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.CreateGroupDynamicActivity;
import com.renvotix.recommend.ui.activity.CreateGroupDynamicActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.CreateNormalGroupActivity;
import com.renvotix.recommend.ui.activity.CreateNormalGroupActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.EditGroupInfoActivity;
import com.renvotix.recommend.ui.activity.EditGroupInfoActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.EditShangXieActivity;
import com.renvotix.recommend.ui.activity.EditShangXieActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.GroupAdministratorActivity;
import com.renvotix.recommend.ui.activity.GroupAdministratorActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.GroupDynamicListActivity;
import com.renvotix.recommend.ui.activity.GroupDynamicListActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.GroupListActivity;
import com.renvotix.recommend.ui.activity.GroupListActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.GroupManageMessageActivity;
import com.renvotix.recommend.ui.activity.GroupManageMessageActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.GroupMemberActivity;
import com.renvotix.recommend.ui.activity.GroupMemberActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.GroupProfile2Activity;
import com.renvotix.recommend.ui.activity.GroupProfile2Activity_MembersInjector;
import com.renvotix.recommend.ui.activity.MessageRootActivity;
import com.renvotix.recommend.ui.activity.MessageRootActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.MoreNearbyDynamicActivity;
import com.renvotix.recommend.ui.activity.MoreNearbyDynamicActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.PublicDynamicActivity;
import com.renvotix.recommend.ui.activity.PublicDynamicActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.SearchGroupActivity;
import com.renvotix.recommend.ui.activity.SearchGroupActivity_MembersInjector;
import com.renvotix.recommend.ui.activity.SearchPeopleActivity;
import com.renvotix.recommend.ui.activity.SearchPeopleActivity_MembersInjector;
import com.renvotix.recommend.ui.fragment.FriendFragment;
import com.renvotix.recommend.ui.fragment.FriendFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.FriendListFragment;
import com.renvotix.recommend.ui.fragment.FriendListFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.GroupDynamicFragment;
import com.renvotix.recommend.ui.fragment.GroupDynamicFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.GroupManagerFragment;
import com.renvotix.recommend.ui.fragment.GroupManagerFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.NearbyActivityFragment;
import com.renvotix.recommend.ui.fragment.NearbyActivityFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.NearbyContactsFragment;
import com.renvotix.recommend.ui.fragment.NearbyContactsFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.RecommendFragment;
import com.renvotix.recommend.ui.fragment.RecommendFragment_MembersInjector;
import com.renvotix.usercenter.data.repository.UserRepository_Factory;
import com.renvotix.usercenter.presenter.MoreNearbyDynamicPresenter;
import com.renvotix.usercenter.presenter.MoreNearbyDynamicPresenter_Factory;
import com.renvotix.usercenter.presenter.MoreNearbyDynamicPresenter_MembersInjector;
import com.renvotix.usercenter.presenter.SearchPeoplePresenter;
import com.renvotix.usercenter.presenter.SearchPeoplePresenter_Factory;
import com.renvotix.usercenter.presenter.SearchPeoplePresenter_MembersInjector;
import com.renvotix.usercenter.service.UserService;
import com.renvotix.usercenter.service.impl.UserServiceImpl;
import com.renvotix.usercenter.service.impl.UserServiceImpl_Factory;
import com.renvotix.usercenter.service.impl.UserServiceImpl_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Implements RecommendInjector by wiring each screen's presenter through one shared lifecycle,
 * context and user-service chain. All providers are built once in the constructor, and the inject
 * methods only read the finished fields.
 */
public final class ActivityComponent implements RecommendInjector {

    private MembersInjector<MoreNearbyDynamicActivity> moreNearbyDynamicActivityInjector;

    private MembersInjector<MessageRootPresenter> messageRootPresenterInjector;

    private Provider<MessageRootPresenter> messageRootPresenterProvider;

    private MembersInjector<MessageRootActivity> messageRootActivityInjector;

    private MembersInjector<ApplyEnterShangXiePresenter> applyEnterShangXiePresenterInjector;

    private Provider<ApplyEnterShangXiePresenter> applyEnterShangXiePresenterProvider;

    private MembersInjector<ApplyEnterShangXieActivity> applyEnterShangXieActivityInjector;

    private MembersInjector<ApplyEnterClubPresenter> applyEnterClubPresenterInjector;

    private Provider<ApplyEnterClubPresenter> applyEnterClubPresenterProvider;

    private MembersInjector<ApplyEnterClubActivity> applyEnterClubActivityInjector;

    private MembersInjector<GroupProfile2Presenter> groupProfile2PresenterInjector;

    private Provider<GroupProfile2Presenter> groupProfile2PresenterProvider;

    private MembersInjector<GroupProfile2Activity> groupProfile2ActivityInjector;

    private MembersInjector<EditGroupInfoPresenter> editGroupInfoPresenterInjector;

    private Provider<EditGroupInfoPresenter> editGroupInfoPresenterProvider;

    private MembersInjector<EditGroupInfoActivity> editGroupInfoActivityInjector;

    private MembersInjector<ChatPresenter> chatPresenterInjector;

    private Provider<ChatPresenter> chatPresenterProvider;

    private MembersInjector<ChatActivity> chatActivityInjector;

    private MembersInjector<ArticleDetailPresenter> articleDetailPresenterInjector;

    private Provider<ArticleDetailPresenter> articleDetailPresenterProvider;

    private MembersInjector<ArticleDetailActivity> articleDetailActivityInjector;

    private MembersInjector<SearchGroupPresenter> searchGroupPresenterInjector;

    private Provider<SearchGroupPresenter> searchGroupPresenterProvider;

    private MembersInjector<SearchGroupActivity> searchGroupActivityInjector;

    private MembersInjector<GroupListPresenter> groupListPresenterInjector;

    private MembersInjector<CreateNormalGroupActivity> createNormalGroupActivityInjector;

    private MembersInjector<GroupAdministratorPresenter> groupAdministratorPresenterInjector;

    private Provider<GroupAdministratorPresenter> groupAdministratorPresenterProvider;

    private MembersInjector<GroupAdministratorActivity>
            groupAdministratorActivityInjector;

    private Provider<GroupListPresenter> groupListPresenterProvider;

    private MembersInjector<GroupListActivity> groupListActivityInjector;

    private MembersInjector<GroupManageMessagePresenter> groupManageMessagePresenterInjector;

    private Provider<GroupManageMessagePresenter> groupManageMessagePresenterProvider;

    private MembersInjector<GroupManageMessageActivity>
            groupManageMessageActivityInjector;

    private MembersInjector<CreateGroupDynamicPresenter> createGroupDynamicPresenterInjector;

    private Provider<CreateGroupDynamicPresenter> createGroupDynamicPresenterProvider;

    private MembersInjector<CreateGroupDynamicActivity> createGroupDynamicActivityInjector;

    private MembersInjector<EditShangXiePresenter> editShangXiePresenterInjector;

    private Provider<EditShangXiePresenter> editShangXiePresenterProvider;

    private MembersInjector<EditShangXieActivity> editShangXieActivityInjector;

    private MembersInjector<GroupDynamicListPresenter> groupDynamicListPresenterInjector;

    private Provider<GroupDynamicListPresenter> groupDynamicListPresenterProvider;

    private MembersInjector<GroupDynamicListActivity>
            groupDynamicListActivityInjector;

    private MembersInjector<NearbyActivityPresenter> nearbyActivityPresenterInjector;

    private Provider<NearbyActivityPresenter> nearbyActivityPresenterProvider;

    private MembersInjector<NearbyActivityFragment> feedFragmentInjector;

    private MembersInjector<RecommendPresenter> recommendPresenterInjector;

    private Provider<RecommendPresenter> recommendPresenterProvider;

    private MembersInjector<RecommendFragment> peopleFragmentInjector;

    private MembersInjector<FriendListPresenter> friendListPresenterInjector;

    private Provider<FriendListPresenter> friendListPresenterProvider;

    private MembersInjector<FriendListFragment> friendListFragmentInjector;

    private MembersInjector<GroupMemberPresenter> groupMemberPresenterInjector;

    private Provider<GroupMemberPresenter> groupMemberPresenterProvider;

    private MembersInjector<GroupMemberActivity> groupMemberActivityInjector;

    private Provider<com.welrevan.ktl.activitycenter.di.LifecycleProvider<?>> lifecycleProvider;

    private Provider<Context> contextProvider;

    private MembersInjector<UserServiceImpl> userServiceImplInjector;

    private Provider<UserServiceImpl> userServiceImplProvider;

    private Provider<UserService> userServiceProvider;

    private MembersInjector<SearchPeoplePresenter> searchPeoplePresenterInjector;

    private Provider<SearchPeoplePresenter> searchPeoplePresenterProvider;

    private MembersInjector<SearchPeopleActivity> searchPeopleActivityInjector;

    private MembersInjector<NearbyContactsPresenter> nearbyContactsPresenterInjector;

    private Provider<NearbyContactsPresenter> nearbyContactsPresenterProvider;

    private MembersInjector<NearbyContactsFragment>
            friendListFragmentInjector2;

    private MembersInjector<GroupManagerPresenter> groupManagerPresenterInjector;

    private Provider<GroupManagerPresenter> groupManagerPresenterProvider;

    private MembersInjector<GroupManagerFragment> dynamicFragmentInjector;

    private MembersInjector<GroupDynamicPresenter> groupDynamicPresenterInjector;

    private Provider<GroupDynamicPresenter> groupDynamicPresenterProvider;

    private MembersInjector<GroupDynamicFragment> groupDynamicFragmentInjector;

    private MembersInjector<FriendPresenter> friendPresenterInjector;

    private Provider<FriendPresenter> friendPresenterProvider;

    private MembersInjector<FriendFragment> friendFragmentInjector;

    private MembersInjector<PublicDynamicPresenter> publicDynamicPresenterInjector;

    private Provider<PublicDynamicPresenter> publicDynamicPresenterProvider;

    private MembersInjector<PublicDynamicActivity> publicDynamicActivityInjector;

    private MembersInjector<MoreNearbyDynamicPresenter> moreNearbyDynamicPresenterInjector;

    private Provider<MoreNearbyDynamicPresenter> moreNearbyDynamicPresenterProvider;

    /**
     * The builder assertion only runs with assertions enabled. The real guard is build(), which
     * rejects a missing base component before this constructor is reached.
     */
    private ActivityComponent(ComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Entry point. Callers must set a base component. The service module is optional.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    /**
     * Unchecked is suppressed because the generated create methods return raw-typed providers and
     * injectors.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ComponentBuilder builder) {

        // These two providers read from the base component on every get() call, not at build time.
        // A base component that later returns null fails at injection time, not when build() runs.
        this.lifecycleProvider = new LifecycleProvider(builder.baseComponent);
        this.contextProvider = new ContextProvider(builder.baseComponent);

        // Order matters inside initialize. The user-service chain must exist before any presenter
        // injector below, because each presenter injector captures userServiceProvider as it is
        // created. A null captured here would reach every presenter.
        this.userServiceImplInjector =
                UserServiceImpl_MembersInjector.create(UserRepository_Factory.create());
        // UserServiceImpl gets its members from the repository factory through this injector, so
        // the impl factory must be created after the injector.
        this.userServiceImplProvider = UserServiceImpl_Factory.create(userServiceImplInjector);
        // Binds the UserService interface through the module. It uses builder.dataModule, which
        // build() guarantees is non-null, even when the caller never set one.
        this.userServiceProvider =
                ServiceModule_ProvideUserServiceFactory.create(
                        builder.dataModule, userServiceImplProvider);
        // Each presenter below follows the same three steps. First a members injector over
        // lifecycle, context and user service, then a factory over that injector, then the screen
        // injector over the factory. Building them in a different order passes a null into the
        // next create call.
        this.searchPeoplePresenterInjector =
                SearchPeoplePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.searchPeoplePresenterProvider =
                SearchPeoplePresenter_Factory.create(searchPeoplePresenterInjector);
        // The screen injector holds the presenter provider, not a presenter instance. Nothing here
        // scopes these bindings, so each injection asks the factory for a presenter.
        this.searchPeopleActivityInjector =
                SearchPeopleActivity_MembersInjector.create(searchPeoplePresenterProvider);
        this.nearbyContactsPresenterInjector =
                NearbyContactsPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.nearbyContactsPresenterProvider =
                NearbyContactsPresenter_Factory.create(nearbyContactsPresenterInjector);
        // The field is named friendListFragmentInjector2, but it serves NearbyContactsFragment,
        // not FriendListFragment. Keep it distinct from friendListFragmentInjector when editing.
        this.friendListFragmentInjector2 =
                NearbyContactsFragment_MembersInjector.create(nearbyContactsPresenterProvider);
        this.groupManagerPresenterInjector =
                GroupManagerPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupManagerPresenterProvider =
                GroupManagerPresenter_Factory.create(groupManagerPresenterInjector);
        // dynamicFragmentInjector serves GroupManagerFragment despite its name.
        // inject(GroupManagerFragment) reads this field.
        this.dynamicFragmentInjector =
                GroupManagerFragment_MembersInjector.create(groupManagerPresenterProvider);
        this.groupDynamicPresenterInjector =
                GroupDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupDynamicPresenterProvider =
                GroupDynamicPresenter_Factory.create(groupDynamicPresenterInjector);
        this.groupDynamicFragmentInjector =
                GroupDynamicFragment_MembersInjector.create(groupDynamicPresenterProvider);
        this.friendPresenterInjector =
                FriendPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.friendPresenterProvider = FriendPresenter_Factory.create(friendPresenterInjector);
        this.friendFragmentInjector =
                FriendFragment_MembersInjector.create(friendPresenterProvider);
        this.publicDynamicPresenterInjector =
                PublicDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.publicDynamicPresenterProvider =
                PublicDynamicPresenter_Factory.create(publicDynamicPresenterInjector);
        this.publicDynamicActivityInjector =
                PublicDynamicActivity_MembersInjector.create(publicDynamicPresenterProvider);
        this.moreNearbyDynamicPresenterInjector =
                MoreNearbyDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.moreNearbyDynamicPresenterProvider =
                MoreNearbyDynamicPresenter_Factory.create(moreNearbyDynamicPresenterInjector);
        // The MoreNearbyDynamic presenter comes from the usercenter package but is wired with the
        // same three shared providers as the recommend presenters.
        this.moreNearbyDynamicActivityInjector =
                MoreNearbyDynamicActivity_MembersInjector.create(
                        moreNearbyDynamicPresenterProvider);
        this.messageRootPresenterInjector =
                MessageRootPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.messageRootPresenterProvider =
                MessageRootPresenter_Factory.create(messageRootPresenterInjector);
        this.messageRootActivityInjector =
                MessageRootActivity_MembersInjector.create(messageRootPresenterProvider);
        // ApplyEnterShangXie and ApplyEnterClub have separate presenter chains. Only the club
        // provider is reused further down.
        this.applyEnterShangXiePresenterInjector =
                ApplyEnterShangXiePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.applyEnterShangXiePresenterProvider =
                ApplyEnterShangXiePresenter_Factory.create(applyEnterShangXiePresenterInjector);
        this.applyEnterShangXieActivityInjector =
                ApplyEnterShangXieActivity_MembersInjector.create(
                        applyEnterShangXiePresenterProvider);
        this.applyEnterClubPresenterInjector =
                ApplyEnterClubPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.applyEnterClubPresenterProvider =
                ApplyEnterClubPresenter_Factory.create(applyEnterClubPresenterInjector);
        // applyEnterClubPresenterProvider is read again below for CreateNormalGroupActivity, so it
        // must stay assigned before that line.
        this.applyEnterClubActivityInjector =
                ApplyEnterClubActivity_MembersInjector.create(applyEnterClubPresenterProvider);
        this.groupProfile2PresenterInjector =
                GroupProfile2Presenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupProfile2PresenterProvider =
                GroupProfile2Presenter_Factory.create(groupProfile2PresenterInjector);
        this.groupProfile2ActivityInjector =
                GroupProfile2Activity_MembersInjector.create(groupProfile2PresenterProvider);
        this.editGroupInfoPresenterInjector =
                EditGroupInfoPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.editGroupInfoPresenterProvider =
                EditGroupInfoPresenter_Factory.create(editGroupInfoPresenterInjector);
        this.editGroupInfoActivityInjector =
                EditGroupInfoActivity_MembersInjector.create(editGroupInfoPresenterProvider);
        this.chatPresenterInjector =
                ChatPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.chatPresenterProvider = ChatPresenter_Factory.create(chatPresenterInjector);
        this.chatActivityInjector = ChatActivity_MembersInjector.create(chatPresenterProvider);
        this.articleDetailPresenterInjector =
                ArticleDetailPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.articleDetailPresenterProvider =
                ArticleDetailPresenter_Factory.create(articleDetailPresenterInjector);
        this.articleDetailActivityInjector =
                ArticleDetailActivity_MembersInjector.create(articleDetailPresenterProvider);
        this.searchGroupPresenterInjector =
                SearchGroupPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.searchGroupPresenterProvider =
                SearchGroupPresenter_Factory.create(searchGroupPresenterInjector);
        this.searchGroupActivityInjector =
                SearchGroupActivity_MembersInjector.create(searchGroupPresenterProvider);
        this.groupListPresenterInjector =
                GroupListPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        // groupListPresenterInjector is declared early among the fields, but its provider and
        // screen injector are only assigned here. All three must be set before
        // inject(GroupListActivity) is called.
        this.groupListPresenterProvider =
                GroupListPresenter_Factory.create(groupListPresenterInjector);
        this.groupListActivityInjector =
                GroupListActivity_MembersInjector.create(groupListPresenterProvider);
        this.groupManageMessagePresenterInjector =
                GroupManageMessagePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupManageMessagePresenterProvider =
                GroupManageMessagePresenter_Factory.create(groupManageMessagePresenterInjector);
        this.groupManageMessageActivityInjector =
                GroupManageMessageActivity_MembersInjector.create(
                        groupManageMessagePresenterProvider);
        this.createGroupDynamicPresenterInjector =
                CreateGroupDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.createGroupDynamicPresenterProvider =
                CreateGroupDynamicPresenter_Factory.create(createGroupDynamicPresenterInjector);
        this.createGroupDynamicActivityInjector =
                CreateGroupDynamicActivity_MembersInjector.create(
                        createGroupDynamicPresenterProvider);
        this.editShangXiePresenterInjector =
                EditShangXiePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.editShangXiePresenterProvider =
                EditShangXiePresenter_Factory.create(editShangXiePresenterInjector);
        this.editShangXieActivityInjector =
                EditShangXieActivity_MembersInjector.create(editShangXiePresenterProvider);
        this.groupDynamicListPresenterInjector =
                GroupDynamicListPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupDynamicListPresenterProvider =
                GroupDynamicListPresenter_Factory.create(groupDynamicListPresenterInjector);
        this.groupDynamicListActivityInjector =
                GroupDynamicListActivity_MembersInjector.create(
                        groupDynamicListPresenterProvider);
        this.nearbyActivityPresenterInjector =
                NearbyActivityPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.nearbyActivityPresenterProvider =
                NearbyActivityPresenter_Factory.create(nearbyActivityPresenterInjector);
        // feedFragmentInjector serves NearbyActivityFragment despite its name.
        this.feedFragmentInjector =
                NearbyActivityFragment_MembersInjector.create(nearbyActivityPresenterProvider);
        this.recommendPresenterInjector =
                RecommendPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.recommendPresenterProvider =
                RecommendPresenter_Factory.create(recommendPresenterInjector);
        // peopleFragmentInjector serves RecommendFragment despite its name.
        this.peopleFragmentInjector =
                RecommendFragment_MembersInjector.create(recommendPresenterProvider);
        this.friendListPresenterInjector =
                FriendListPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.friendListPresenterProvider =
                FriendListPresenter_Factory.create(friendListPresenterInjector);
        this.friendListFragmentInjector =
                FriendListFragment_MembersInjector.create(friendListPresenterProvider);
        this.groupMemberPresenterInjector =
                GroupMemberPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupMemberPresenterProvider =
                GroupMemberPresenter_Factory.create(groupMemberPresenterInjector);
        this.groupMemberActivityInjector =
                GroupMemberActivity_MembersInjector.create(groupMemberPresenterProvider);
        // 创建普通群组页面与申请入会页面共用同一个Presenter
        this.createNormalGroupActivityInjector =
                CreateNormalGroupActivity_MembersInjector.create(applyEnterClubPresenterProvider);
        // The GroupAdministrator chain is built last. Nothing above depends on it, so it can move,
        // as long as it stays inside initialize.
        this.groupAdministratorPresenterInjector =
                GroupAdministratorPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupAdministratorPresenterProvider =
                GroupAdministratorPresenter_Factory.create(groupAdministratorPresenterInjector);
        this.groupAdministratorActivityInjector =
                GroupAdministratorActivity_MembersInjector.create(
                        groupAdministratorPresenterProvider);
    }

    /**
     * Each inject method hands the screen to its prebuilt members injector. The screen's injected
     * members are filled in only when the screen calls inject itself.
     */
    @Override
    public void inject(ApplyEnterClubActivity activity) {
        this.applyEnterClubActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(ApplyEnterShangXieActivity activity) {
        this.applyEnterShangXieActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(ArticleDetailActivity activity) {
        this.articleDetailActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(ChatActivity activity) {
        this.chatActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(CreateGroupDynamicActivity activity) {
        this.createGroupDynamicActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(CreateNormalGroupActivity activity) {
        // Uses the injector built from the ApplyEnterClub presenter provider, not a presenter of
        // its own.
        this.createNormalGroupActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(EditGroupInfoActivity activity) {
        this.editGroupInfoActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(EditShangXieActivity activity) {
        this.editShangXieActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(GroupAdministratorActivity activity) {
        this.groupAdministratorActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(GroupDynamicListActivity activity) {
        this.groupDynamicListActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(GroupListActivity activity) {
        this.groupListActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(GroupManageMessageActivity activity) {
        this.groupManageMessageActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(GroupMemberActivity activity) {
        this.groupMemberActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(GroupProfile2Activity activity) {
        this.groupProfile2ActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(MessageRootActivity activity) {
        this.messageRootActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(MoreNearbyDynamicActivity activity) {
        this.moreNearbyDynamicActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(PublicDynamicActivity activity) {
        this.publicDynamicActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchGroupActivity activity) {
        this.searchGroupActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchPeopleActivity activity) {
        this.searchPeopleActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(FriendListFragment fragment) {
        this.friendListFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FriendFragment fragment) {
        this.friendFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(GroupDynamicFragment fragment) {
        this.groupDynamicFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(GroupManagerFragment fragment) {
        // Routes through dynamicFragmentInjector, which was built for GroupManagerFragment.
        this.dynamicFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NearbyActivityFragment fragment) {
        this.feedFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NearbyContactsFragment fragment) {
        // Routes through friendListFragmentInjector2, which was built for NearbyContactsFragment.
        this.friendListFragmentInjector2.injectMembers(fragment);
    }

    @Override
    public void inject(RecommendFragment fragment) {
        this.peopleFragmentInjector.injectMembers(fragment);
    }

    /**
     * 从基础组件获取生命周期的Provider
     */
    private static class LifecycleProvider
            implements Provider<com.welrevan.ktl.activitycenter.di.LifecycleProvider<?>> {
        /**
         * The field is named activityComponent but holds the base component, the only source of
         * lifecycle and context here.
         */
        private final BaseComponent activityComponent;

        LifecycleProvider(BaseComponent activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public com.welrevan.ktl.activitycenter.di.LifecycleProvider<?> get() {
            // The base component method is non-nullable, so a null result throws here with this
            // message rather than reaching a presenter.
            return Preconditions.checkNotNull(
                    this.activityComponent.lifecycleProvider(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * 从基础组件获取上下文的Provider
     */
    private static class ContextProvider implements Provider<Context> {
        private final BaseComponent activityComponent;

        ContextProvider(BaseComponent activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public Context get() {
            // As with the lifecycle provider, a null context from the base component fails on each
            // get(), not when the component is built.
            return Preconditions.checkNotNull(
                    this.activityComponent.context(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Collects the module and base component. Both setters reject null right away, so an unset
     * value can only mean the setter was never called.
     */
    public static final class ComponentBuilder {
        private ServiceModule dataModule;

        private BaseComponent baseComponent;

        private ComponentBuilder() {}

        public ComponentBuilder setDataModule(ServiceModule dataModule) {
            // Passing null throws at once instead of falling back to the default module. Skip the
            // call to get the default.
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public ComponentBuilder setBaseComponent(BaseComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }

        /**
         * Returns the interface type, so callers can't reach the concrete component.
         */
        public RecommendInjector build() {
            // A missing service module is replaced with a fresh default, so the user-service
            // binding always has a module.
            if (dataModule == null) {
                this.dataModule = new ServiceModule();
            }
            // The base component has no default. Without it the lifecycle and context providers
            // would have nothing to read, so build() fails here.
            if (baseComponent == null) {
                throw new IllegalStateException(BaseComponent.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponent(this);
        }
    }
}
