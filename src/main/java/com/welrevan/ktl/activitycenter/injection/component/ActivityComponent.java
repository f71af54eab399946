/*
 * Builds presenters for the recommend, group, dynamic and people screens and puts them into
 * activities and fragments through the RecommendInjector interface. A ComponentBuilder collects a
 * required base component and an optional CommunityApiModule. build() hands both to initialize,
 * which creates one lifecycle provider, one context provider and one CommunityApi provider shared
 * by all screens. For each screen, initialize then chains a presenter members injector, a
 * presenter factory built on that injector, and a screen members injector built on that factory.
 * Each inject overload only forwards its argument to the matching screen injector, and only
 * initialize ever writes the fields.
 */
package com.welrevan.ktl.activitycenter.injection.component;

import android.content.Context;

import com.welrevan.ktl.service.cast.CommunityApiModule;
import com.welrevan.ktl.service.cast.CommunityApiFactory;
import com.welrevan.ktl.activitycenter.di.RecommendInjector;
import com.renvotix.recommend.group.GroupRecommendPresenter;
import com.renvotix.recommend.presenter.ApplyEnterClubPresenter_Factory;
import com.renvotix.recommend.presenter.ApplyEnterClubPresenter_MembersInjector;
import com.renvotix.recommend.group.ApplyEnterPresenter;
import com.renvotix.recommend.presenter.ApplyEnterShangXiePresenter_Factory;
import com.renvotix.recommend.presenter.ApplyEnterShangXiePresenter_MembersInjector;
import com.renvotix.recommend.group.ArticlePresenter;
import com.renvotix.recommend.presenter.ArticleDetailPresenter_Factory;
import com.renvotix.recommend.presenter.ArticleDetailPresenter_MembersInjector;
import com.renvotix.recommend.group.RecommendActivity;
import com.renvotix.recommend.presenter.ChatPresenter_Factory;
import com.renvotix.recommend.presenter.ChatPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupDynamicPresenter;
import com.renvotix.recommend.presenter.CreateGroupDynamicPresenter_Factory;
import com.renvotix.recommend.presenter.CreateGroupDynamicPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupInfoPresenter;
import com.renvotix.recommend.presenter.EditGroupInfoPresenter_Factory;
import com.renvotix.recommend.presenter.EditGroupInfoPresenter_MembersInjector;
import com.renvotix.recommend.group.EditShangXiePresenter;
import com.renvotix.recommend.presenter.EditShangXiePresenter_Factory;
import com.renvotix.recommend.presenter.EditShangXiePresenter_MembersInjector;
import com.renvotix.recommend.group.RecommendCardView;
import com.renvotix.recommend.presenter.FriendListPresenter_Factory;
import com.renvotix.recommend.presenter.FriendListPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupAdministratorPresenter;
import com.renvotix.recommend.group.GroupAdministratorPresenterFactory;
import com.renvotix.recommend.group.GroupAdministratorPresenterMembersInjector;
import com.renvotix.recommend.group.DynamicListPresenter;
import com.renvotix.recommend.group.DynamicListPresenterFactory;
import com.renvotix.recommend.group.DynamicListPresenterMembersInjector;
import com.renvotix.recommend.group.GroupDynamicPresenter;
import com.renvotix.recommend.group.GroupListPresenter;
import com.renvotix.recommend.group.GroupListPresenterFactory;
import com.renvotix.recommend.group.GroupListPresenterMembersInjector;
import com.renvotix.recommend.group.GroupDetailPresenter;
import com.renvotix.recommend.group.GroupDetailPresenterFactory;
import com.renvotix.recommend.group.GroupDetailPresenterMembersInjector;
import com.renvotix.recommend.group.RecommendGroupPresenter;
import com.renvotix.recommend.presenter.GroupManagerPresenter_Factory;
import com.renvotix.recommend.presenter.GroupManagerPresenter_MembersInjector;
import com.renvotix.recommend.group.GroupMemberPresenter;
import com.renvotix.recommend.group.GroupMemberPresenterFactory;
import com.renvotix.recommend.group.GroupMemberPresenterMembersInjector;
import com.renvotix.recommend.group.GroupDetailPresenter2;
import com.renvotix.recommend.group.GroupDetailPresenter2Factory;
import com.renvotix.recommend.presenter.GroupProfile2Presenter_MembersInjector;
import com.renvotix.recommend.group.RecommendActivity;
import com.renvotix.recommend.presenter.MessageRootPresenter_Factory;
import com.renvotix.recommend.presenter.MessageRootPresenter_MembersInjector;
import com.renvotix.recommend.group.ActivityPresenter;
import com.renvotix.recommend.presenter.NearbyActivityPresenter_Factory;
import com.renvotix.recommend.presenter.NearbyActivityPresenter_MembersInjector;
import com.renvotix.recommend.group.UserRecommendPresenter;
import com.renvotix.recommend.presenter.NearbyContactsPresenter_Factory;
import com.renvotix.recommend.presenter.NearbyContactsPresenter_MembersInjector;
import com.renvotix.recommend.group.DynamicPublishPresenter;
import com.renvotix.recommend.presenter.PublicDynamicPresenter_Factory;
import com.renvotix.recommend.presenter.PublicDynamicPresenter_MembersInjector;
import com.renvotix.recommend.group.RecommendPresenter;
import com.renvotix.recommend.presenter.RecommendPresenter_Factory;
import com.renvotix.recommend.presenter.RecommendPresenter_MembersInjector;
import com.renvotix.recommend.group.RecommendHeaderView;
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
import com.renvotix.recommend.ui.fragment.FriendListFragment;
import com.renvotix.recommend.ui.fragment.FriendListFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.GroupManagerFragment;
import com.renvotix.recommend.ui.fragment.GroupManagerFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.NearbyActivityFragment;
import com.renvotix.recommend.ui.fragment.NearbyActivityFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.NearbyContactsFragment;
import com.renvotix.recommend.ui.fragment.NearbyContactsFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.NearbyDynamicFragment;
import com.renvotix.recommend.ui.fragment.NearbyDynamicFragment_MembersInjector;
import com.renvotix.recommend.ui.fragment.NearbyGroupDynamicFragment;
import com.renvotix.recommend.ui.fragment.NearbyGroupDynamicFragment_MembersInjector;
import com.renvotix.recommend.group.DynamicPagePresenter;
import com.renvotix.recommend.presenter.DynamicPagePresenter_Factory;
import com.renvotix.recommend.presenter.DynamicPagePresenter_MembersInjector;
import com.renvotix.recommend.group.DynamicFeedPresenter;
import com.renvotix.recommend.presenter.DynamicFeedPresenter_Factory;
import com.renvotix.recommend.presenter.DynamicFeedPresenter_MembersInjector;
import com.renvotix.recommend.ui.fragment.RecommendFragment;
import com.renvotix.recommend.ui.fragment.RecommendFragment_MembersInjector;
import com.renvotix.usercenter.data.api2.ShopSourceFactory;
import com.renvotix.recommend.group.DynamicPagePresenter;
import com.renvotix.usercenter.presenter.MoreNearbyDynamicPresenter_Factory;
import com.renvotix.usercenter.presenter.MoreNearbyDynamicPresenter_MembersInjector;
import com.renvotix.usercenter.injection.ConnectionPresenter;
import com.renvotix.usercenter.presenter.SearchPeoplePresenter_Factory;
import com.renvotix.usercenter.presenter.SearchPeoplePresenter_MembersInjector;
import com.renvotix.usercenter.service.CommunityApi;
import com.renvotix.usercenter.impl.CommunityApiImpl;
import com.renvotix.usercenter.impl.ActivityDetailApiFactory;
import com.renvotix.usercenter.impl.ActivityDetailApiMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Instances come only from ComponentBuilder.build(), because the constructor is private. Callers
 * see the result as RecommendInjector, so the inject overloads below are reached through that
 * interface rather than through this class.
 */
public final class ActivityComponent implements RecommendInjector {

    /**
     * Injects MoreNearbyDynamicActivity through moreNearbyDynamicPresenterProvider. The field is
     * declared first, but initialize assigns it late, after the presenter chain it wraps.
     */
    private MembersInjector<MoreNearbyDynamicActivity> moreNearbyDynamicActivityInjector;

    /**
     * Presenter injector for the message-root chain. Its declared type argument is
     * RecommendActivity, the same as chatPresenterInjector, yet initialize builds the two from
     * different factories, so they are separate chains that share no objects.
     */
    private MembersInjector<RecommendActivity> messageRootPresenterInjector;

    /**
     * Feeds messageRootActivityInjector. Each screen in this class has the same three pieces: a
     * presenter members injector, a presenter provider over it, and a screen members injector over
     * that provider.
     */
    private Provider<RecommendActivity> messageRootPresenterProvider;

    private MembersInjector<MessageRootActivity> messageRootActivityInjector;

    private MembersInjector<ApplyEnterPresenter> applyEnterShangXiePresenterInjector;

    private Provider<ApplyEnterPresenter> applyEnterShangXiePresenterProvider;

    private MembersInjector<ApplyEnterShangXieActivity> applyEnterShangXieActivityInjector;

    private MembersInjector<GroupRecommendPresenter> applyEnterClubPresenterInjector;

    /**
     * Read by two screen injectors, applyEnterClubActivityInjector and
     * createNormalGroupActivityInjector, so changing how this provider is built changes what both
     * screens receive.
     */
    private Provider<GroupRecommendPresenter> applyEnterClubPresenterProvider;

    private MembersInjector<ApplyEnterClubActivity> applyEnterClubActivityInjector;

    /**
     * Built by GroupProfile2Presenter_MembersInjector, while its provider comes from
     * GroupDetailPresenter2Factory; both are typed GroupDetailPresenter2.
     */
    private MembersInjector<GroupDetailPresenter2> groupProfile2PresenterInjector;

    private Provider<GroupDetailPresenter2> groupProfile2PresenterProvider;

    private MembersInjector<GroupProfile2Activity> groupProfile2ActivityInjector;

    private MembersInjector<GroupInfoPresenter> editGroupInfoPresenterInjector;

    private Provider<GroupInfoPresenter> editGroupInfoPresenterProvider;

    private MembersInjector<EditGroupInfoActivity> editGroupInfoActivityInjector;

    private MembersInjector<RecommendActivity> chatPresenterInjector;

    private Provider<RecommendActivity> chatPresenterProvider;

    private MembersInjector<ChatActivity> chatActivityInjector;

    private MembersInjector<ArticlePresenter> articleDetailPresenterInjector;

    private Provider<ArticlePresenter> articleDetailPresenterProvider;

    private MembersInjector<ArticleDetailActivity> articleDetailActivityInjector;

    private MembersInjector<RecommendHeaderView> searchGroupPresenterInjector;

    private Provider<RecommendHeaderView> searchGroupPresenterProvider;

    private MembersInjector<SearchGroupActivity> searchGroupActivityInjector;

    /**
     * Its provider, groupListPresenterProvider, is declared further down. Field declaration order
     * has no effect here; only the order of assignments in initialize matters.
     */
    private MembersInjector<GroupListPresenter> groupListPresenterInjector;

    /**
     * Has no presenter chain of its own. Near the end of initialize it is assigned from
     * applyEnterClubPresenterProvider, which works only because that provider has already been set
     * by then.
     */
    private MembersInjector<CreateNormalGroupActivity> createNormalGroupActivityInjector;

    private MembersInjector<GroupAdministratorPresenter> groupAdministratorPresenterInjector;

    private Provider<GroupAdministratorPresenter> groupAdministratorPresenterProvider;

    private MembersInjector<GroupAdministratorActivity>
            groupAdministratorActivityInjector;

    private Provider<GroupListPresenter> groupListPresenterProvider;

    private MembersInjector<GroupListActivity> groupListActivityInjector;

    private MembersInjector<GroupDetailPresenter> groupManageMessagePresenterInjector;

    private Provider<GroupDetailPresenter> groupManageMessagePresenterProvider;

    private MembersInjector<GroupManageMessageActivity>
            groupManageMessageActivityInjector;

    private MembersInjector<GroupDynamicPresenter> createGroupDynamicPresenterInjector;

    private Provider<GroupDynamicPresenter> createGroupDynamicPresenterProvider;

    private MembersInjector<CreateGroupDynamicActivity> createGroupDynamicActivityInjector;

    private MembersInjector<EditShangXiePresenter> editShangXiePresenterInjector;

    private Provider<EditShangXiePresenter> editShangXiePresenterProvider;

    private MembersInjector<EditShangXieActivity> editShangXieActivityInjector;

    private MembersInjector<DynamicListPresenter> groupDynamicListPresenterInjector;

    private Provider<DynamicListPresenter> groupDynamicListPresenterProvider;

    private MembersInjector<GroupDynamicListActivity>
            groupDynamicListActivityInjector;

    private MembersInjector<ActivityPresenter> nearbyActivityPresenterInjector;

    private Provider<ActivityPresenter> nearbyActivityPresenterProvider;

    /**
     * Injects NearbyActivityFragment, fed by nearbyActivityPresenterProvider;
     * inject(NearbyActivityFragment) reads this field.
     */
    private MembersInjector<NearbyActivityFragment> feedFragmentInjector;

    private MembersInjector<RecommendPresenter> recommendPresenterInjector;

    private Provider<RecommendPresenter> recommendPresenterProvider;

    /**
     * Injects RecommendFragment, fed by recommendPresenterProvider; inject(RecommendFragment)
     * reads this field.
     */
    private MembersInjector<RecommendFragment> peopleFragmentInjector;

    private MembersInjector<RecommendCardView> friendListPresenterInjector;

    private Provider<RecommendCardView> friendListPresenterProvider;

    /**
     * Injects FriendListFragment through friendListPresenterProvider, whose presenter type is
     * RecommendCardView. It is distinct from friendListFragmentInjector2, which serves
     * NearbyContactsFragment.
     */
    private MembersInjector<FriendListFragment> friendListFragmentInjector;

    private MembersInjector<GroupMemberPresenter> groupMemberPresenterInjector;

    private Provider<GroupMemberPresenter> groupMemberPresenterProvider;

    private MembersInjector<GroupMemberActivity> groupMemberActivityInjector;

    /**
     * Passed to every presenter members injector in initialize. It wraps the base component rather
     * than a stored lifecycle, so each get() asks that component again.
     */
    private Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> lifecycleProvider;

    /**
     * Shared the same way as lifecycleProvider. It resolves the Context from the base component on
     * each get(), not once at build time.
     */
    private Provider<Context> contextProvider;

    /**
     * Injector for the concrete CommunityApiImpl. It sits at the start of the API chain that every
     * screen depends on.
     */
    private MembersInjector<CommunityApiImpl> userServiceImplInjector;

    private Provider<CommunityApiImpl> userServiceImplProvider;

    /**
     * The single CommunityApi provider handed to every presenter injector, so all presenters in
     * this component reach the API through the same binding from the data module.
     */
    private Provider<CommunityApi> userServiceProvider;

    private MembersInjector<ConnectionPresenter> searchPeoplePresenterInjector;

    private Provider<ConnectionPresenter> searchPeoplePresenterProvider;

    private MembersInjector<SearchPeopleActivity> searchPeopleActivityInjector;

    private MembersInjector<UserRecommendPresenter> nearbyContactsPresenterInjector;

    private Provider<UserRecommendPresenter> nearbyContactsPresenterProvider;

    /**
     * Injects NearbyContactsFragment, not FriendListFragment; inject(NearbyContactsFragment) is
     * the only reader of this field.
     */
    private MembersInjector<NearbyContactsFragment>
            friendListFragmentInjector2;

    private MembersInjector<RecommendGroupPresenter> groupManagerPresenterInjector;

    private Provider<RecommendGroupPresenter> groupManagerPresenterProvider;

    /**
     * Injects GroupManagerFragment through groupManagerPresenterProvider;
     * inject(GroupManagerFragment) reads this field.
     */
    private MembersInjector<GroupManagerFragment> dynamicFragmentInjector;

    /**
     * Declared with DynamicPagePresenter, the same type as moreNearbyDynamicPresenterInjector.
     * This one is built by DynamicPagePresenter_MembersInjector, and the other by
     * MoreNearbyDynamicPresenter_MembersInjector, so NearbyDynamicFragment and
     * MoreNearbyDynamicActivity draw from different providers.
     */
    private MembersInjector<DynamicPagePresenter> nearbyDynamicPresenterInjector;

    private Provider<DynamicPagePresenter> nearbyDynamicPresenterProvider;

    private MembersInjector<NearbyDynamicFragment> nearbyDynamicFragmentInjector;

    private MembersInjector<DynamicFeedPresenter> nearbyGroupDynamicPresenterInjector;

    private Provider<DynamicFeedPresenter> nearbyGroupDynamicPresenterProvider;

    private MembersInjector<NearbyGroupDynamicFragment> nearbyGroupDynamicFragmentInjector;

    private MembersInjector<DynamicPublishPresenter> publicDynamicPresenterInjector;

    private Provider<DynamicPublishPresenter> publicDynamicPresenterProvider;

    private MembersInjector<PublicDynamicActivity> publicDynamicActivityInjector;

    /**
     * Typed DynamicPagePresenter but filled by the usercenter factories. It feeds only
     * moreNearbyDynamicPresenterProvider and, through it, moreNearbyDynamicActivityInjector.
     */
    private MembersInjector<DynamicPagePresenter> moreNearbyDynamicPresenterInjector;

    private Provider<DynamicPagePresenter> moreNearbyDynamicPresenterProvider;

    /**
     * Runs all wiring during construction. The builder is read only inside initialize and is not
     * stored, so calling its setters after build() does not change a component that already
     * exists.
     */
    private ActivityComponent(ComponentBuilder builder) {
        // Evaluated only when the JVM runs with assertions enabled. build() always passes its own
        // builder, so the value is non-null on that path anyway.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Sole way to start a component: set a base component (required), optionally set a data
     * module, then call build(). Example: builder().setBaseComponent(base).build() gives a
     * component whose module is a fresh CommunityApiModule.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    /**
     * Assigns fields in dependency order. Each create call receives the current value of the
     * fields named in it, so a field used before its own assignment would pass null into a
     * factory. The unchecked-warning suppression covers the generic factory calls.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ComponentBuilder builder) {

        // Both wrap the same base component taken from the builder. build() throws before
        // construction when it is missing, so neither wrapper is given null.
        this.lifecycleProvider = new LifecycleProvider(builder.baseComponent);
        this.contextProvider = new ContextProvider(builder.baseComponent);

        this.userServiceImplInjector =
                ActivityDetailApiMembersInjector.create(ShopSourceFactory.create());
        // CommunityApiImpl gets its members from the repository factory through this injector, so
        // the impl factory must be created after the injector.
        this.userServiceImplProvider = ActivityDetailApiFactory.create(userServiceImplInjector);
        // Binds the CommunityApi interface through the module. It uses builder.dataModule, which
        // build() guarantees is non-null, even when the caller never set one.
        this.userServiceProvider =
                CommunityApiFactory.create(
                        builder.dataModule, userServiceImplProvider);
        // First per-screen chain, in three steps: a presenter members injector over the shared
        // lifecycle, context and CommunityApi providers; a presenter factory over that injector; a
        // screen injector over that factory. Example: SearchPeopleActivity gets its presenter from
        // searchPeoplePresenterProvider, which uses searchPeoplePresenterInjector, which uses
        // userServiceProvider assigned just above.
        this.searchPeoplePresenterInjector =
                SearchPeoplePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.searchPeoplePresenterProvider =
                SearchPeoplePresenter_Factory.create(searchPeoplePresenterInjector);
        // This is the injector that inject(SearchPeopleActivity) calls.
        this.searchPeopleActivityInjector =
                SearchPeopleActivity_MembersInjector.create(searchPeoplePresenterProvider);
        // Chain for NearbyContactsFragment; its screen injector is stored in
        // friendListFragmentInjector2.
        this.nearbyContactsPresenterInjector =
                NearbyContactsPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.nearbyContactsPresenterProvider =
                NearbyContactsPresenter_Factory.create(nearbyContactsPresenterInjector);
        this.friendListFragmentInjector2 =
                NearbyContactsFragment_MembersInjector.create(nearbyContactsPresenterProvider);
        // Chain for GroupManagerFragment; its screen injector is kept in dynamicFragmentInjector.
        this.groupManagerPresenterInjector =
                GroupManagerPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupManagerPresenterProvider =
                GroupManagerPresenter_Factory.create(groupManagerPresenterInjector);
        this.dynamicFragmentInjector =
                GroupManagerFragment_MembersInjector.create(groupManagerPresenterProvider);
        // Chain for NearbyDynamicFragment, using the DynamicPagePresenter factories from the
        // recommend presenter package. The MoreNearbyDynamic chain below builds its own
        // DynamicPagePresenter provider from the usercenter factories.
        this.nearbyDynamicPresenterInjector =
                DynamicPagePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.nearbyDynamicPresenterProvider =
                DynamicPagePresenter_Factory.create(nearbyDynamicPresenterInjector);
        this.nearbyDynamicFragmentInjector =
                NearbyDynamicFragment_MembersInjector.create(nearbyDynamicPresenterProvider);
        // Chain for NearbyGroupDynamicFragment, built on the DynamicFeedPresenter factories.
        this.nearbyGroupDynamicPresenterInjector =
                DynamicFeedPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.nearbyGroupDynamicPresenterProvider =
                DynamicFeedPresenter_Factory.create(nearbyGroupDynamicPresenterInjector);
        this.nearbyGroupDynamicFragmentInjector =
                NearbyGroupDynamicFragment_MembersInjector.create(nearbyGroupDynamicPresenterProvider);
        // Chain for PublicDynamicActivity; the presenter type is DynamicPublishPresenter.
        this.publicDynamicPresenterInjector =
                PublicDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.publicDynamicPresenterProvider =
                PublicDynamicPresenter_Factory.create(publicDynamicPresenterInjector);
        this.publicDynamicActivityInjector =
                PublicDynamicActivity_MembersInjector.create(publicDynamicPresenterProvider);
        // Uses the usercenter MoreNearbyDynamicPresenter factories even though the field type is
        // DynamicPagePresenter. No field is shared with the nearby-dynamic chain above.
        this.moreNearbyDynamicPresenterInjector =
                MoreNearbyDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.moreNearbyDynamicPresenterProvider =
                MoreNearbyDynamicPresenter_Factory.create(moreNearbyDynamicPresenterInjector);
        // Must come after moreNearbyDynamicPresenterProvider, which it wraps; moving it earlier
        // would hand null to the screen injector factory.
        this.moreNearbyDynamicActivityInjector =
                MoreNearbyDynamicActivity_MembersInjector.create(
                        moreNearbyDynamicPresenterProvider);
        // Chain for MessageRootActivity. Its presenter fields carry the RecommendActivity type, as
        // the chat chain's do, but the two come from different factories.
        this.messageRootPresenterInjector =
                MessageRootPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.messageRootPresenterProvider =
                MessageRootPresenter_Factory.create(messageRootPresenterInjector);
        this.messageRootActivityInjector =
                MessageRootActivity_MembersInjector.create(messageRootPresenterProvider);
        // Chain for ApplyEnterShangXieActivity, with presenter type ApplyEnterPresenter.
        this.applyEnterShangXiePresenterInjector =
                ApplyEnterShangXiePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.applyEnterShangXiePresenterProvider =
                ApplyEnterShangXiePresenter_Factory.create(applyEnterShangXiePresenterInjector);
        this.applyEnterShangXieActivityInjector =
                ApplyEnterShangXieActivity_MembersInjector.create(
                        applyEnterShangXiePresenterProvider);
        // Chain for ApplyEnterClubActivity. Its provider is reused later for
        // CreateNormalGroupActivity, so this block must stay before that assignment.
        this.applyEnterClubPresenterInjector =
                ApplyEnterClubPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.applyEnterClubPresenterProvider =
                ApplyEnterClubPresenter_Factory.create(applyEnterClubPresenterInjector);
        this.applyEnterClubActivityInjector =
                ApplyEnterClubActivity_MembersInjector.create(applyEnterClubPresenterProvider);
        // Two factory families are mixed here: the injector comes from
        // GroupProfile2Presenter_MembersInjector, and the provider on the next step from
        // GroupDetailPresenter2Factory.
        this.groupProfile2PresenterInjector =
                GroupProfile2Presenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupProfile2PresenterProvider =
                GroupDetailPresenter2Factory.create(groupProfile2PresenterInjector);
        this.groupProfile2ActivityInjector =
                GroupProfile2Activity_MembersInjector.create(groupProfile2PresenterProvider);
        // Chain for EditGroupInfoActivity, with presenter type GroupInfoPresenter.
        this.editGroupInfoPresenterInjector =
                EditGroupInfoPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.editGroupInfoPresenterProvider =
                EditGroupInfoPresenter_Factory.create(editGroupInfoPresenterInjector);
        this.editGroupInfoActivityInjector =
                EditGroupInfoActivity_MembersInjector.create(editGroupInfoPresenterProvider);
        // Chain for ChatActivity; the injector and the provider are each built in one step.
        this.chatPresenterInjector =
                ChatPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.chatPresenterProvider = ChatPresenter_Factory.create(chatPresenterInjector);
        this.chatActivityInjector = ChatActivity_MembersInjector.create(chatPresenterProvider);
        // Chain for ArticleDetailActivity, with presenter type ArticlePresenter.
        this.articleDetailPresenterInjector =
                ArticleDetailPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.articleDetailPresenterProvider =
                ArticleDetailPresenter_Factory.create(articleDetailPresenterInjector);
        this.articleDetailActivityInjector =
                ArticleDetailActivity_MembersInjector.create(articleDetailPresenterProvider);
        // Chain for SearchGroupActivity; its presenter fields are typed RecommendHeaderView.
        this.searchGroupPresenterInjector =
                SearchGroupPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.searchGroupPresenterProvider =
                SearchGroupPresenter_Factory.create(searchGroupPresenterInjector);
        this.searchGroupActivityInjector =
                SearchGroupActivity_MembersInjector.create(searchGroupPresenterProvider);
        // Chain for GroupListActivity, built from the GroupListPresenter factories in the group
        // package.
        this.groupListPresenterInjector =
                GroupListPresenterMembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupListPresenterProvider =
                GroupListPresenterFactory.create(groupListPresenterInjector);
        this.groupListActivityInjector =
                GroupListActivity_MembersInjector.create(groupListPresenterProvider);
        // Chain for GroupManageMessageActivity, built from the GroupDetailPresenter factories.
        this.groupManageMessagePresenterInjector =
                GroupDetailPresenterMembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupManageMessagePresenterProvider =
                GroupDetailPresenterFactory.create(groupManageMessagePresenterInjector);
        this.groupManageMessageActivityInjector =
                GroupManageMessageActivity_MembersInjector.create(
                        groupManageMessagePresenterProvider);
        // Chain for CreateGroupDynamicActivity, with presenter type GroupDynamicPresenter.
        this.createGroupDynamicPresenterInjector =
                CreateGroupDynamicPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.createGroupDynamicPresenterProvider =
                CreateGroupDynamicPresenter_Factory.create(createGroupDynamicPresenterInjector);
        this.createGroupDynamicActivityInjector =
                CreateGroupDynamicActivity_MembersInjector.create(
                        createGroupDynamicPresenterProvider);
        // Chain for EditShangXieActivity.
        this.editShangXiePresenterInjector =
                EditShangXiePresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.editShangXiePresenterProvider =
                EditShangXiePresenter_Factory.create(editShangXiePresenterInjector);
        this.editShangXieActivityInjector =
                EditShangXieActivity_MembersInjector.create(editShangXiePresenterProvider);
        // Chain for GroupDynamicListActivity, built from the DynamicListPresenter factories.
        this.groupDynamicListPresenterInjector =
                DynamicListPresenterMembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupDynamicListPresenterProvider =
                DynamicListPresenterFactory.create(groupDynamicListPresenterInjector);
        this.groupDynamicListActivityInjector =
                GroupDynamicListActivity_MembersInjector.create(
                        groupDynamicListPresenterProvider);
        // Chain for NearbyActivityFragment; the screen injector ends up in feedFragmentInjector.
        this.nearbyActivityPresenterInjector =
                NearbyActivityPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.nearbyActivityPresenterProvider =
                NearbyActivityPresenter_Factory.create(nearbyActivityPresenterInjector);
        this.feedFragmentInjector =
                NearbyActivityFragment_MembersInjector.create(nearbyActivityPresenterProvider);
        // Chain for RecommendFragment; the screen injector ends up in peopleFragmentInjector.
        this.recommendPresenterInjector =
                RecommendPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.recommendPresenterProvider =
                RecommendPresenter_Factory.create(recommendPresenterInjector);
        this.peopleFragmentInjector =
                RecommendFragment_MembersInjector.create(recommendPresenterProvider);
        // Chain for FriendListFragment, with its presenter typed RecommendCardView.
        this.friendListPresenterInjector =
                FriendListPresenter_MembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.friendListPresenterProvider =
                FriendListPresenter_Factory.create(friendListPresenterInjector);
        this.friendListFragmentInjector =
                FriendListFragment_MembersInjector.create(friendListPresenterProvider);
        // Chain for GroupMemberActivity, built from the GroupMemberPresenter factories.
        this.groupMemberPresenterInjector =
                GroupMemberPresenterMembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupMemberPresenterProvider =
                GroupMemberPresenterFactory.create(groupMemberPresenterInjector);
        this.groupMemberActivityInjector =
                GroupMemberActivity_MembersInjector.create(groupMemberPresenterProvider);
        // 创建普通群组页面与申请入会页面共用同一个Presenter
        this.createNormalGroupActivityInjector =
                CreateNormalGroupActivity_MembersInjector.create(applyEnterClubPresenterProvider);
        // Last chain. No other block in initialize reads its fields, so its position only has to
        // follow the three shared providers.
        this.groupAdministratorPresenterInjector =
                GroupAdministratorPresenterMembersInjector.create(
                        lifecycleProvider, contextProvider, userServiceProvider);
        this.groupAdministratorPresenterProvider =
                GroupAdministratorPresenterFactory.create(groupAdministratorPresenterInjector);
        this.groupAdministratorActivityInjector =
                GroupAdministratorActivity_MembersInjector.create(
                        groupAdministratorPresenterProvider);
    }

    /**
     * Each inject overload forwards to one screen injector. Java picks the overload from the
     * argument's declared type at compile time, so the caller's variable type decides which
     * injector runs.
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

    /**
     * Gets its presenter from the apply-enter-club provider, not from a chain of its own.
     */
    @Override
    public void inject(CreateNormalGroupActivity activity) {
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

    /**
     * Reads moreNearbyDynamicActivityInjector, whose presenter comes from the usercenter factories
     * rather than the recommend ones used by NearbyDynamicFragment.
     */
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

    /**
     * Reads friendListFragmentInjector; NearbyContactsFragment uses a different field.
     */
    @Override
    public void inject(FriendListFragment fragment) {
        this.friendListFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NearbyDynamicFragment fragment) {
        this.nearbyDynamicFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NearbyGroupDynamicFragment fragment) {
        this.nearbyGroupDynamicFragmentInjector.injectMembers(fragment);
    }

    /**
     * GroupManagerFragment is served by dynamicFragmentInjector.
     */
    @Override
    public void inject(GroupManagerFragment fragment) {
        this.dynamicFragmentInjector.injectMembers(fragment);
    }

    /**
     * NearbyActivityFragment is served by feedFragmentInjector.
     */
    @Override
    public void inject(NearbyActivityFragment fragment) {
        this.feedFragmentInjector.injectMembers(fragment);
    }

    /**
     * NearbyContactsFragment is served by friendListFragmentInjector2.
     */
    @Override
    public void inject(NearbyContactsFragment fragment) {
        this.friendListFragmentInjector2.injectMembers(fragment);
    }

    @Override
    public void inject(RecommendFragment fragment) {
        // RecommendFragment is served by peopleFragmentInjector.
        this.peopleFragmentInjector.injectMembers(fragment);
    }

    /**
     * 从基础组件获取生命周期的Provider
     */
    private static class LifecycleProvider
            implements Provider<com.trello.rxlifecycle3.LifecycleProvider<?>> {
        /**
         * Holds the base component, not the lifecycle itself, so each get() returns whatever the
         * base component reports at that moment.
         */
        private final com.welrevan.ktl.baselibrary.component.ActivityComponent activityComponent;

        LifecycleProvider(com.welrevan.ktl.baselibrary.component.ActivityComponent activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public com.trello.rxlifecycle3.LifecycleProvider<?> get() {
            // Throws NullPointerException with this message when the base component returns null,
            // so a null lifecycle never reaches a presenter injector.
            return Preconditions.checkNotNull(
                    this.activityComponent.getLifecycle(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * 从基础组件获取上下文的Provider
     */
    private static class ContextProvider implements Provider<Context> {
        /**
         * Same pattern as LifecycleProvider: it keeps the base component and resolves the value on
         * demand.
         */
        private final com.welrevan.ktl.baselibrary.component.ActivityComponent activityComponent;

        ContextProvider(com.welrevan.ktl.baselibrary.component.ActivityComponent activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public Context get() {
            // A null Context from the base component fails here with NullPointerException instead
            // of being injected.
            return Preconditions.checkNotNull(
                    this.activityComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Mutable and reusable. Each build() call makes a new component from the current fields, and
     * after the first build dataModule stays set, so later builds share that module instance.
     */
    public static final class ComponentBuilder {
        /**
         * Optional; build() fills in a new CommunityApiModule when it is still null.
         */
        private CommunityApiModule dataModule;

        /**
         * Required; build() throws IllegalStateException while it is null.
         */
        private com.welrevan.ktl.baselibrary.component.ActivityComponent baseComponent;

        /**
         * Private, so builder() is the only way to obtain one.
         */
        private ComponentBuilder() {}

        /**
         * Rejects null at once with NullPointerException, so leaving the module unset is the only
         * way to get the default module.
         */
        public ComponentBuilder setDataModule(CommunityApiModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        /**
         * Rejects null at once, so the missing-component error in build() only arises when this
         * setter was never called.
         */
        public ComponentBuilder setBaseComponent(com.welrevan.ktl.baselibrary.component.ActivityComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }

        /**
         * Returns the interface type, so callers never depend on ActivityComponent itself.
         */
        public RecommendInjector build() {
            // The default is written into the builder before the base-component check, so even a
            // build() that throws leaves dataModule set on the builder.
            if (dataModule == null) {
                this.dataModule = new CommunityApiModule();
            }
            // Example: builder().setDataModule(m).build() without a base component throws
            // IllegalStateException, with the base component's canonical class name followed by "
            // must be set".
            if (baseComponent == null) {
                throw new IllegalStateException(com.welrevan.ktl.baselibrary.component.ActivityComponent.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself. The constructor copies what it needs during initialize
            // and keeps no reference to the builder.
            return new ActivityComponent(this);
        }
    }
}
