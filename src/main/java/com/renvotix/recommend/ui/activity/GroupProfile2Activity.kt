/*
 * Shows the profile page of a chat group. From here the user can join, open the group chat, manage
 * the group, browse its members, open its address on a map, set how group messages notify them,
 * and share the group as a link or a QR image. initData reads the group id from the intent, then
 * reads the user's membership and role from GroupInfo and wires the click handlers. After that it
 * starts every load, and the showGroupDetail, showGroupMembers and showDynamics callbacks fill in
 * the screen as results come back. The downloaded groupDetail is shared state: the map, member and
 * manager handlers and the link share do nothing until it has arrived. Notification settings are
 * only wired for members, and the QR share first passes through a storage-permission flow that may
 * detour through system settings.
 */
package com.renvotix.recommend.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.onekeyshare.OnekeyShare

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.alertview.AlertView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.showLoading
import com.welrevan.ktl.baselibrary.ext.copyToClipboard
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.BitmapUtils
import com.welrevan.ktl.baselibrary.utils.FileUtils
import com.welrevan.ktl.baselibrary.utils.QrCodeUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.SingleChoiceDialog
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.GroupDetailResp
import com.welrevan.ktl.provider.data.GroupUserResp
import com.welrevan.ktl.provider.data.Member
import com.welrevan.ktl.provider.event.UpdateDynamicEvent
import com.welrevan.ktl.provider.event.UpdatePayEvent
import com.welrevan.ktl.provider.util.requireLogin
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.kennyc.view.MultiStateView
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMGroupMemberRoleType
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.imsdk.ext.group.TIMGroupMemberResult
import com.renvotix.recommend.R
import com.renvotix.recommend.presenter.view.FriendshipView
import com.renvotix.recommend.presenter.view.GroupDetailView
import com.renvotix.recommend.presenter.view.GroupInfoView2
import com.renvotix.recommend.data.protocol.EditGroupInfoReq
import com.renvotix.recommend.group.FriendshipManagerPresenter
import com.renvotix.recommend.group.GroupDetailCallback
import com.renvotix.recommend.group.GroupDetailPresenter2
import com.renvotix.recommend.model.GroupInfo
import com.renvotix.recommend.model.UserInfo
import com.renvotix.recommend.ui.adapter.GroupDynamicAdapter
import com.renvotix.recommend.ui.adapter.PeopleAdapter

import jp.wasabeef.richeditor.RichEditor

import kotlinx.android.synthetic.main.activity_group_profile2.*

import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * Screen controller for one group. It also acts as the group-member callback, the friendship view
 * and the group-info view, so the helper presenters built in initData report straight back to it.
 */
@RuntimePermissions
class GroupProfile2Activity : BaseMvpActivity<GroupDetailPresenter2>(),
    View.OnClickListener, TIMValueCallBack<MutableList<TIMGroupMemberInfo>>, FriendshipView,
    GroupInfoView2, GroupDetailView {

    companion object {
        /**
         * Intent extra key under which the caller passes the group id; initData reads it before
         * any load starts.
         */
        const val CLUB_GROUP_ID = "club_group_id"
    }

    /**
     * Shows at most three of the group's posts; it is filled by showDynamics.
     */
    lateinit var mDynamicAdapter: GroupDynamicAdapter
    /**
     * Lists the group's members from showGroupMembers; its invite child control is enabled only
     * when the current user is in the group.
     */
    lateinit var mManagerAdapter: PeopleAdapter
    /**
     * Built in initData with this single group id and the membership flag, and started with
     * load(); the member count comes back through showGroupInfo.
     */
    private lateinit var groupInfoPresenter: GroupDetailCallback
    private lateinit var friendshipManagerPresenter: FriendshipManagerPresenter
    /**
     * Null until showGroupDetail runs; after an edit screen returns, onActivityResult patches it
     * in place instead of reloading.
     */
    private var groupDetail: GroupDetailResp? = null
    /**
     * True when GroupInfo reports the user as Admin or Owner of this group; it decides whether the
     * manage entry is shown.
     */
    private var isAdmin: Boolean = false
    /**
     * Read from GroupInfo in initData and read again on every UpdatePayEvent, so the apply button
     * can switch from joining to messaging.
     */
    private var inGroup: Boolean = false
    /**
     * Maps dialog labels to receive options. The LinkedHashMap keeps insertion order, so dialog
     * index 0 is "receive, don't notify" and index 1 is "don't receive". It is assigned only for
     * members, and only members get the click handler that reads it.
     */
    private lateinit var messageOptContent: MutableMap<String, TIMGroupReceiveMessageOpt>

    /**
     * Header inflated from the ViewStub for categories 1 to 3; it stays null for other categories,
     * so the description, avatar and name views below also stay null.
     */
    var headView: View? = null
    private var descriptionEditor: RichEditor? = null
    private var headImageView: ImageView? = null
    private var companyInfoView: TextView? = null
    private var groupId: String = ""
    /**
     * Stored from the member-list callback before the profiles of those user ids are requested.
     */
    private var groupMembers: List<TIMGroupMemberInfo>? = null

    override fun applyStatusBarColor() {
        cn.ycbjie.ycstatusbarlib.a.c_2.a(this, ContextCompat.getColor(this, R.color.common_blue))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_profile2
    }

    /**
     * Switches the page to the error state; initData makes the error view retry the detail load
     * when tapped.
     */
    override fun showLoading3() {
        mMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
    }

    /**
     * Wires handlers and reads membership and role before starting any request, because the
     * notification switch, the adapters and the later callbacks all depend on inGroup and isAdmin.
     */
    override fun initData(bundle: Bundle?) {
        mManagerGroupLcv.rigthView?.setTextColor(ContextCompat.getColor(this, R.color.text_dark))

        // Shows the loading state until showGroupDetail switches to content or showLoading3
        // switches to error.
        mMultiStateView.showLoading()
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR)?.onClick {
            mMultiStateView.showLoading()
            presenter.loadGroupDetail(groupId)
        }

        mApplyBtn.onClick(this)
        mPlaceTv.onClick(this)
        mManagerGroupLcv.onClick(this)
        mMemberNumberLcv.onClick(this)

        mHeaderBar.titleView.setTextColor(BaseApplication.instance.let { ContextCompat.getColor(it, R.color.white) }!!)
        mHeaderBar.containerView.setBackgroundColor(Color.parseColor("#4876FF"))
        mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(this, R.mipmap.ic_qrcode_share),
            null
        )
        // The header's right button opens an action sheet. Position 0 shares a web link; position
        // 1 goes through the storage permission request that guards the QR share.
        mHeaderBar.rightView.onClick {
            AlertView(
                "分享方式",
                "",
                "取消",
                null,
                arrayOf("图文链接", "二维码"),
                this,
                AlertView.Style.ActionSheet
            ) { _, position ->
                when (position) {
                    0 -> shareWebLink()
                    1 -> requestStoragePermission()
                    else -> {
                    }
                }
            }.show()
        }

        // The group id must be set here, before anything below uses it in a GroupInfo lookup or a
        // presenter call.
        groupId = intent.getStringExtra(CLUB_GROUP_ID)
        inGroup = GroupInfo.getInstance().isInGroup(groupId)
        val groupRole = GroupInfo.getInstance().getRole(groupId)
        if (groupRole == TIMGroupMemberRoleType.Admin || groupRole == TIMGroupMemberRoleType.Owner) {
            //是群主或者管理员
            isAdmin = true
        }

        // The notification row is only shown to members, matching the block below that wires it.
        mNotificationManagerLcv.setVisible(inGroup)

        if (inGroup) {
            mNotificationLcv.onClick(this)
            // Guards against the listener reacting while the switch is set to its saved state
            // below. Only changes the user makes after the flag is cleared on the next lines are
            // sent to the server.
            var restoringSwitch = true
            mNotificationManagerLcv.switch?.setOnCheckedChangeListener { _, isChecked ->
                val param = TIMGroupManagerExt.ModifyMemberInfoParam(
                    getGroupId(),
                    UserInfo.getInstance().id
                )
                // Checked means "receive but don't notify" and unchecked means "receive and
                // notify". The row and tip below follow the switch whether or not the server call
                // succeeds.
                param.setReceiveMessageOpt(if (isChecked) TIMGroupReceiveMessageOpt.ReceiveNotNotify else TIMGroupReceiveMessageOpt.ReceiveAndNotify)
                // Skipped during restoration, so setting isChecked from the saved option does not
                // send a request back to the server.
                if (!restoringSwitch) TIMGroupManagerExt.getInstance().modifyMemberInfo(
                    param,
                    object : TIMCallBack {
                        override fun onError(i: Int, s: String) {
                            Toast.makeText(
                                this@GroupProfile2Activity,
                                getString(R.string.chat_setting_change_err),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onSuccess() {
                            mNotificationLcv.rigthView?.text =
                                    getString(R.string.chat_setting_rev_not_notify)
                        }
                    })
                mNotificationLcv.setVisible(isChecked)
                mNotificationTipTv.setVisible(isChecked)
                mNotificationTipTv.text = "您不会收到本群的新消息提醒"
            }
            // 初始化消息提示开关
            val receiveOpt = GroupInfo.getInstance().getMessageOpt(groupId)
            if (receiveOpt != null) {
                when (receiveOpt) {
                    //不提示新消息
                    TIMGroupReceiveMessageOpt.ReceiveNotNotify -> {
                        mNotificationManagerLcv.switch?.isChecked = true
                        mNotificationLcv.rigthView?.text =
                                getString(R.string.chat_setting_rev_not_notify)
                    }
                    //提示新消息
                    TIMGroupReceiveMessageOpt.ReceiveAndNotify -> mNotificationManagerLcv.switch?.isChecked =
                        false
                    //不接收消息
                    TIMGroupReceiveMessageOpt.NotReceive -> {
                        mNotificationManagerLcv.switch?.isChecked = true
                        mNotificationLcv.rigthView?.text = getString(R.string.chat_setting_no_rev)
                    }
                    else -> {
                    }
                }
            }

            // From this point on, every toggle of the switch sends a modifyMemberInfo request.
            restoringSwitch = false

            // Insertion order sets the choice order in the notification dialog; onClick relies on
            // index 0 being the not-notify entry when it picks the tip text.
            messageOptContent = LinkedHashMap()
            messageOptContent[getString(R.string.chat_setting_rev_not_notify)] =
                    TIMGroupReceiveMessageOpt.ReceiveNotNotify
            messageOptContent[getString(R.string.chat_setting_no_rev)] =
                    TIMGroupReceiveMessageOpt.NotReceive
        }

        initNoop()
        initDynamicList()
        initManagerList()
        // The helper presenters need this activity as their view, so they are created here rather
        // than injected. The injected presenter must already have been set up by initView before
        // the loads below run.
        friendshipManagerPresenter = FriendshipManagerPresenter(this)
        groupInfoPresenter = GroupDetailCallback(this, listOf(groupId), inGroup)
        groupInfoPresenter.load()
        presenter.loadGroupDetail(groupId)
        // Requests the member list shown in the member adapter; showGroupMembers receives the
        // result.
        presenter.loadGroupUser(groupId, 4, 0, 3)
        registerBusObservers()
    }

    /**
     * Exposes the cached detail to the login and profile-check lambdas in onClick; it is null
     * before the first showGroupDetail.
     */
    fun getGroupDetail(): GroupDetailResp? {
        return groupDetail
    }

    fun isInGroup2(): Boolean {
        return inGroup
    }

    fun getGroupId(): String {
        return groupId
    }

    /**
     * Runs only after the storage permission is granted, since the QR image is written to a file
     * before it is shared.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onShareQrClick() {
        shareQrCode()
    }

    /**
     * Each subscription is registered under this activity. A posted UpdateDynamicEvent reloads the
     * post list, and an UpdatePayEvent reads membership again and relabels the apply button.
     */
    private fun registerBusObservers() {
        Bus.observe<UpdateDynamicEvent>().subscribe {
            presenter.loadTypeDynamics(groupId)
        }.registerInBus(this)
        Bus.observe<UpdatePayEvent>().subscribe {
            // Membership can change after a payment, so the cached flag is refreshed before the
            // button text is picked.
            inGroup = GroupInfo.getInstance().isInGroup(groupId)
            if (isInGroup2()) {
                mApplyBtn.setText("发消息")
            } else {
                mApplyBtn.setText("申请加入")
            }
        }.registerInBus(this)
    }

    private fun initNoop() {
    }

    /**
     * Starts the post request before the adapter exists; showDynamics later uses mDynamicAdapter,
     * which is assigned on the next line.
     */
    private fun initDynamicList() {
        presenter.loadTypeDynamics(groupId)
        mDynamicAdapter = GroupDynamicAdapter()
        val dynamicLayoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        mDynamicRecyclerView.layoutManager = dynamicLayoutManager
        mDynamicAdapter.bindToRecyclerView(mDynamicRecyclerView)
        // A tap on the row or on its content text opens the post detail route with the tapped
        // DynamicResp. The look-more child opens the full post list for this group.
        mDynamicAdapter.setOnItemClickListener { adapter, _, position ->
            ARouter.getInstance()
                .build("/userCenter/dynamicDetail")
                .withSerializable("dynamic_info", adapter.data[position] as DynamicResp)
                .navigation()
        }
        mDynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view.id == R.id.mLookMoreTv -> startActivity<GroupDynamicListActivity>(Pair("group_id", getGroupId()))
                view.id == R.id.mContentTv -> {
                    ARouter.getInstance()
                        .build("/userCenter/dynamicDetail")
                        .withSerializable("dynamic_info", adapter.data[position] as DynamicResp)
                        .navigation()
                }
            }
        }
    }

    /**
     * Member rows open that user's home page, passing the numeric user id with "form_other" as the
     * nav source.
     */
    private fun initManagerList() {
        mManagerAdapter = PeopleAdapter()
        val managerLayoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        mManageMemberRecyclerView.layoutManager = managerLayoutManager
        mManagerAdapter.bindToRecyclerView(mManageMemberRecyclerView)
        mManagerAdapter.setOnItemClickListener { adapter, _, position ->
            val member = adapter.data[position] as Member
            ARouter.getInstance()
                .build("/userCenter/homePage")
                .withString("nav_from", "form_other")
                .withInt("user_id", member.userId)
                .navigation()
        }
        mManagerAdapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                // The mLookMoreTv child in a member row calls the IM SDK to invite that member's
                // user id, turned into a string, into this group. The result is only logged.
                view.id == R.id.mLookMoreTv -> TIMGroupManagerExt.getInstance()
                    .inviteGroupMember(
                        getGroupId(),
                        listOf("${(adapter.data[position] as Member).userId}"),
                        object : TIMValueCallBack<MutableList<TIMGroupMemberResult>> {
                            override fun onSuccess(results: MutableList<TIMGroupMemberResult>?) {
                                Logger.d("邀请成功")
                            }

                            override fun onError(code: Int, desc: String?) {
                                Logger.d("p0 = $code --- p1 = $desc")
                            }

                        })
            }
        }
    }

    /**
     * Builds the dependency component that injects the presenter, then attaches this activity as
     * its view; initData calls the presenter and needs both steps done first.
     */
    override fun initView() {

        ActivityComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build()
            .inject(this)

        presenter.setView(this)
    }

    override fun onUserProfiles(friends: MutableList<TIMUserProfile>?) {
    }

    /**
     * Shows the member count from the first detail entry, followed by the 人 unit.
     */
    override fun showGroupInfo(groupInfos: List<TIMGroupDetailInfo>?) {
        mMemberNumberLcv.rigthView?.text = "${groupInfos?.get(0)?.memberNum}人"
    }

    override fun onError(code: Int, desc: String?) {
    }

    /**
     * Group-member callback: keeps the members, gathers their user ids in list order and asks the
     * friendship presenter for their profiles. A null list is ignored.
     */
    override fun onSuccess(value: MutableList<TIMGroupMemberInfo>?) {
        if (value == null) {
            return
        }
        groupMembers = value
        val userIds = ArrayList<String>()
        for (info in value) {
            userIds.add(info.user)
        }
        friendshipManagerPresenter.loadProfiles(userIds)
    }

    /**
     * Called when the detail load succeeds: switches to content, caches the detail, then sets the
     * button and header for the entry route and the group category.
     */
    override fun showGroupDetail(result: GroupDetailResp) {
        mMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
        this.groupDetail = result
        // When opened from a list, the apply button is visible and reads "申请加入" (apply to join) or
        // "发消息" (send message) depending on membership. From any other route the button stays
        // hidden, though its text is still set.
        if ("list" == intent.getStringExtra("nav_from")) {
            mApplyBtn.setVisible(true)
            if (!inGroup) {
                //不在群里面
                mManagerGroupLcv.setVisible(false)
                mApplyBtn.text = "申请加入"
            } else {
                if (isAdmin) {
                    mManagerGroupLcv.setVisible(true)
                }
                mApplyBtn.text = "发消息"
            }
        } else {
            if (isAdmin) {
                //有管理员权限
                mManagerGroupLcv.setVisible(true)
                mApplyBtn.setVisible(false)
                mApplyBtn.text = "发消息"
            } else {
                //没有管理员权限
                mManagerGroupLcv.setVisible(false)
                mApplyBtn.setVisible(false)
                mApplyBtn.text =
                        if (!inGroup)
                            "申请加入"
                        else
                            "发消息"
            }
        }

        groupDetail?.let {
            when (it.categoryType) {
                1, 2, 3 -> {
                    // A ViewStub leaves the view tree once it is inflated, so its parent is
                    // non-null only on the first call. Later calls reuse the header inflated then
                    // and only make it visible.
                    val headViewStub = findViewById<ViewStub>(R.id.mNormalHeadVs)
                    if (headViewStub.parent != null) {
                        headView = findViewById<ViewStub>(R.id.mNormalHeadVs).inflate()
                        descriptionEditor = headView?.findViewById(R.id.mDescriptionRe)
                        headImageView = headView?.findViewById(R.id.mHeadIv)
                        companyInfoView = headView?.findViewById(R.id.mCompanyInfoTv)
                    } else {
                        headView?.setVisible(true)
                    }
                    // Category 1 is titled "社群主页" (community home page), category 2 "商协会主页"
                    // (business association home page), and category 3 a fixed club title.
                    mHeaderBar.titleView.text = when (it.categoryType) {
                        1 -> {
                            "社群主页"
                        }
                        2 -> {
                            "商协会主页"
                        }
                        else -> {
                            "华商领袖俱乐部"
                        }
                    }
                }
                else -> {
                }
            }

        }
        // The rich editor is used read-only to render the description HTML, with a placeholder
        // when the HTML is empty.
        descriptionEditor?.run {
            setEditorFontSize(14)
            setPadding(0, 0, 0, 0)
            setEditorFontColor(ContextCompat.getColor(this@GroupProfile2Activity, R.color.dark_11304c))
            setPlaceholder("暂无简介...")
            setInputEnabled(false)
            setHtml(groupDetail?.description)
        }

        // Loads the group avatar as a circle, with a default image while it loads.
        headImageView?.let {
            Glide.with(this)
                .load(groupDetail?.groupUri)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_default_header)
                        .transform(CircleCrop())
                )
                .into(it)
        }

        companyInfoView?.text = groupDetail?.groupName
        mPlaceTv.text = groupDetail?.detailAddress

    }

    /**
     * Replaces the member list, and lets rows show the invite control only for members.
     */
    override fun showGroupMembers(result: GroupUserResp) {
        mManagerAdapter.setNewData(result.memberList)
        if (inGroup) {
            mManagerAdapter.setShowInvite(true)
        } else {
            mManagerAdapter.setShowInvite(false)
        }
    }

    /**
     * For example, 5 posts show the first 3 with a "look more" entry, and 2 posts show both
     * without it. An empty list shows the no-data text and returns before the adapter is updated.
     */
    override fun showDynamics(result: MutableList<DynamicResp>) {
        mDynamicRecyclerView.setVisible(true)
        mAlbumNoDataTv.setVisible(false)
        var newData = result
        when {
            result.size > 3 -> {
                mDynamicAdapter.setShowLookMore(true)
                // subList gives a view over result, not a copy.
                newData = result.subList(0, 3)
            }
            result.isEmpty() -> {
                mDynamicRecyclerView.setVisible(false)
                mAlbumNoDataTv.setVisible(true)
                return
            }
            else -> {
                mDynamicAdapter.setShowLookMore(false)
            }
        }
        mDynamicAdapter.setNewData(newData)
    }

    override fun showEmptyDynamics() {
        mDynamicRecyclerView.setVisible(false)
        mAlbumNoDataTv.setVisible(true)
    }

    /**
     * Routes the clicks wired in initData. The apply button either opens the group chat or starts
     * the join flow; the other rows open manage, members, map or the notification choice.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mApplyBtn -> {
                // A member who came from the list goes straight to the group chat, and this page
                // is closed first.
                if ("list" == intent.getStringExtra("nav_from") && inGroup) {
                    finish()
                    ChatActivity.launch(
                        this,
                        groupId,
                        TIMConversationType.Group,
                        groupDetail?.groupName!!
                    )
                    return
                }
                // Non-members must be logged in and have a complete profile. One hard-coded group
                // id sends them to the VIP center route; every other group opens the apply screen
                // with the group's id and name.
                if (!inGroup) {
                    requireLogin {
                        requireProfileComplete(this, "from_hslx_profile") {
                            if (getGroupDetail()?.groupId == "@TGS#27E5CZPFD") {
                                ARouter.getInstance().build("/userCenter/vipCenter")
                                    .withString("nav_from", "hslx")
                                    .navigation()
                            } else {
                                startActivity<ApplyGroupActivity>(
                                    Pair("identify", getGroupDetail()?.groupId),
                                    Pair("name", getGroupDetail()?.groupName)
                                )
                            }
                        }
                    }
                    return
                }
                // Reached only by members who did not come from the list; they also go straight to
                // the group chat.
                finish()
                ChatActivity.launch(
                    this,
                    groupId,
                    TIMConversationType.Group,
                    groupDetail?.groupName!!
                )
            }

            R.id.mManagerGroupLcv -> {
                groupDetail?.let { gd ->
                    val navFrom = when (gd.categoryType) {
                        1 -> {
                            "from_normal_group"
                        }
                        2 -> {
                            "from_normal_shang_xie"
                        }
                        3 -> {
                            "from_normal_club"
                        }
                        else -> {
                            ""
                        }
                    }

                    startActivity<GroupManagerActivity>(
                        Pair("identify", groupId),
                        Pair("nav_from", navFrom),
                        Pair("data", groupDetail)
                    )
                }

            }

            R.id.mMemberNumberLcv -> {
                groupDetail?.let { gd ->

                    startActivity<GroupMemberActivity>(
                        Pair("identify", groupId),
                        Pair("type", gd.categoryType)
                    )
                }

            }

            // Opens the map with the address and detail address joined and the stored coordinates;
            // it does nothing before the detail has loaded.
            R.id.mPlaceTv -> {
                groupDetail?.let {
                    ARouter
                        .getInstance()
                        .build("/activity/pathFullMap")
                        .withString("address", "${it.address}${it.detailAddress}")
                        .withDouble("lng", it.longitude)
                        .withDouble("lat", it.latitude)
                        .navigation()
                }
            }

            R.id.mNotificationLcv -> {
                // The labels come from messageOptContent in insertion order, so the tapped index
                // maps back to a receive option through the same label.
                val b = messageOptContent.keys.toTypedArray()
                SingleChoiceDialog().show(b, supportFragmentManager, DialogInterface.OnClickListener { _, index ->
                    val param = TIMGroupManagerExt.ModifyMemberInfoParam(getGroupId(), UserInfo.getInstance().id)
                    val opt = messageOptContent[b[index]]
                    // If no option matches the label, the request is still sent without a receive
                    // option set.
                    if (opt != null) {
                        param.setReceiveMessageOpt(opt)
                    }
                    TIMGroupManagerExt.getInstance().modifyMemberInfo(
                        param,
                        object : TIMCallBack {
                            override fun onError(i: Int, s: String) {
                                Toast.makeText(
                                    this@GroupProfile2Activity,
                                    getString(R.string.chat_setting_change_err),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            override fun onSuccess() {
                                mNotificationLcv.rigthView?.text = b[index]
                                // Index 0 is the not-notify choice, so it gets the "no new-message
                                // alerts" tip; any other index gets the "no messages" tip.
                                mNotificationTipTv.text =
                                        if (index == 0) "您不会收到本群的新消息提醒" else "您不会收到本群的消息"

                            }
                        })
                })
            }
        }

    }

    /**
     * Explains why storage access is needed before the system prompt. Allow continues the request
     * and Deny cancels it.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showPermissionRationale(request: PermissionRequest) {
        val rationaleDialog = AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("二维码分享功能需要存储/读取文件权限")
            .setPositiveButton("允许") { dialog, _ ->
                request.proceed()
                dialog.dismiss()
            }
            .setNegativeButton("拒绝") { dialog, _ ->
                request.cancel()
                dialog.dismiss()
            }.show()
        rationaleDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        rationaleDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    /**
     * Settings dialog shown when storage access is refused; kept as a field so dismissDialog and
     * onActivityResult can close it.
     */
    private var dialog: AlertDialog? = null

    /**
     * The dialog cannot be cancelled by tapping outside, so the user must either open settings or
     * tap cancel.
     */
    private fun showStoragePermissionDialog() {
        dialog = AlertDialog.Builder(this)
            .setTitle("存储/读取权限不可用")
            .setMessage("请在-应用设置-权限-中，允许【华商领袖】使用存储/读取权限来保存更新文件")
            .setPositiveButton("立即开启") { _, _ ->
                //跳转到应用设置界面
                jumpToAppSettings(this)
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }.setCancelable(false).show()
        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    /**
     * Opens this app's system settings page with request code 123; onActivityResult checks the
     * permission again when that code comes back.
     */
    private fun jumpToAppSettings(activity: GroupProfile2Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(intent, 123)
    }

    /**
     * Needs the loaded detail. The shared URL carries the encoded group id and the stored user id
     * as sid, and the copy-link button puts that same URL on the clipboard.
     */
    private fun shareWebLink() {
        val data = groupDetail ?: return
        val shareUrl =
            "http://www.club-share.example/pages/club_profile.html?groupId=${Uri.encode(groupId)}&sid=${SharedPrefsHelper.instance.getInt(
                "sp_user_id")}"

        val oks = OnekeyShare() //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // Category 3 groups share a fixed club title; other groups share their own name.
        oks.setTitle(if (data.categoryType == 3) "华商领袖俱乐部主页" else data.groupName)
        oks.setTitleUrl("https://www.pgyer.com/YOUR_APP_CODE")
        oks.setText(data.description)
        oks.setImageUrl(data.groupUri)

        oks.setUrl(shareUrl)
        oks.setSite(getString(R.string.app_name))
        oks.setSiteUrl("https://www.pgyer.com/YOUR_APP_CODE")
        oks.setCustomerLogo(
            BitmapFactory.decodeResource(resources, R.mipmap.ic_copy_link),
            "复制链接", View.OnClickListener {
            copyToClipboard(this, shareUrl)
            Toast.makeText(this, "复制链接成功", Toast.LENGTH_SHORT).show()
        })

        oks.show(this)
    }

    /**
     * Draws a 100 by 100 QR code of the same share URL, merges it with a capture of the main
     * layout, and saves the result as qr_<groupId>.jpg. It then shares only that image file.
     */
    private fun shareQrCode() {
        val shareUrl =
            "http://www.club-share.example/pages/club_profile.html?groupId=${Uri.encode(groupId)}&sid=${SharedPrefsHelper.instance.getInt(
                "sp_user_id")}"
        val qrBitmap =
            QrCodeUtils.instance.createQrCode(shareUrl, 100, 100)
        val fileBitmap = BitmapUtils.captureView(mMainLl)
        val shareBitmap = BitmapUtils.merge(fileBitmap, qrBitmap)
        val success = FileUtils.instance.saveBitmap(
            shareBitmap,
            FileUtils.instance.getFolderName(),
            "qr_$groupId.jpg")
        // If the image could not be saved, a toast is shown and nothing is shared, because the
        // share points at the saved path.
        if (!success) {
            Toast.makeText(this, "二维码生成错误，请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }

        val oks = OnekeyShare() //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // The title, text and URL are cleared so that the shared content is only the saved image.
        oks.setTitle(null)
        oks.setTitleUrl(null)
        oks.setText(null)
        oks.setImagePath(FileUtils.instance.buildFilePath(
            FileUtils.instance.getFolderName(),
            "qr_$groupId.jpg"))

        oks.setUrl(null)
        oks.setComment("")

        oks.setCustomerLogo(
            BitmapFactory.decodeResource(resources, R.mipmap.ic_copy_link),
            "复制链接", View.OnClickListener {
            copyToClipboard(this, shareUrl)
            Toast.makeText(this, "复制链接成功", Toast.LENGTH_SHORT).show()
        })

        oks.show(this)

    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Runs when the user has refused storage access for good, so the only way forward is through
     * app settings.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showStorageSettingsDialog() {
        showStoragePermissionDialog()
    }

    /**
     * Handles two results. Code 1001 with result 1002 carries edited group info to patch locally.
     * Code 123 is the return from the settings page opened by jumpToAppSettings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when {
            requestCode == 1001 && resultCode == 1002 -> {
                // Patches the cached detail and the visible fields with the edited values, so the
                // page shows them without reloading.
                val req = intent?.getSerializableExtra("new_data") as EditGroupInfoReq
                groupDetail?.groupName = req.groupName
                groupDetail?.description = req.description
                groupDetail?.address = req.address
                groupDetail?.detailAddress = req.detailAddress
                companyInfoView?.text = req.groupName
                descriptionEditor?.html = req.description
                mPlaceTv.text = req.detailAddress
            }
            requestCode == 123 -> {
                // Runtime permissions apply only from Android M onward; on older versions nothing
                // happens here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //从系统权限设置界面返回
                    val hasPermission = ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

                    // If the permission is still missing, the settings dialog is shown again. Once
                    // it is granted, the dialog is closed and the QR share that was waiting runs.
                    if (!hasPermission) {
                        //仍然没有权限
                        showStoragePermissionDialog()
                    } else {
                        dialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                        shareQrCode()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of nav_from in showGroupDetail and onClick
        // see the newest launch.
        setIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the permission result to onStoragePermissionResult, so the QR share flow can go
        // on or stop.
        onStoragePermissionResult(requestCode, grantResults)
    }

}
