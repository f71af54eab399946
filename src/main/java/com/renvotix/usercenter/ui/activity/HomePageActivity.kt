/*
 * Shows a user's profile page: personal details, business-scope tags from the first unit, and a
 * paged list of posts with like, comment, edit and menu actions. initView injects mPresenter and
 * attaches this activity as its view, and initData uses the presenter from then on, so the
 * injection has to come first. initData wires the clicks, decides isSelf, then sets up the refresh
 * layout, the list and the user data. The presenter reports back through the FollowView show*
 * methods, which write into the adapter's data by position. pageIndex and pageSize drive paging,
 * user feeds sharing, chat, follow and phone actions, and dialog holds the open comment dialog.
 */
package com.renvotix.usercenter.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.onekeyshare.OnekeyShare
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.toJson
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.RecommendProvider
import com.welrevan.ktl.provider.data.CommentReq
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.event.FollowStatusEvent
import com.welrevan.ktl.provider.util.dialPhone
import com.welrevan.ktl.provider.util.isProfileComplete
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tencent.imsdk.TIMConversationType
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.RecommendPresenter
import com.renvotix.usercenter.view.FollowView
import com.renvotix.usercenter.ui.MenuPopup
import com.renvotix.usercenter.ui.adapter.DynamicAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_home_page.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import java.io.Serializable

class HomePageActivity : BaseMvpActivity<RecommendPresenter>(), View.OnClickListener, OnLoadMoreListener,
        FollowView {

    companion object

    private var navFrom = "from_mine"
    /**
     * Stays true unless the user_id extra is nonzero and differs from the stored own id. It
     * decides the share icon, the edit and add-company buttons, and whether contact details are
     * revealed.
     */
    private var isSelf = true
    /**
     * Zero-based page counter. onLoadMore increments it, showEmptyState steps it back after a
     * failed later page, and the placeholder reload resets it to 0.
     */
    private var pageIndex = 0
    /**
     * Also serves as the threshold for enabling load-more and for detecting the last page.
     */
    private var pageSize = 10
    /**
     * Item callbacks index straight into this adapter's data, so each position passed to the
     * presenter must still point at the same row when the result returns.
     */
    lateinit var mAdapter: DynamicAdapter
    /**
     * Id of the profile being shown. initData sets it from the user_id extra, falling back to the
     * stored own id.
     */
    @get:JvmName("getHomeUserId") // android-all exposes the hidden Context.getUserId()
    var userId = 0
        private set

    /**
     * Last user delivered to showUser; it is null until then, so sharing and avatar preview do
     * nothing and chat passes a null name.
     */
    private var user: User? = null
    /**
     * Most recent comment dialog; the global layout listener in initData dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * Set as the adapter's empty view by showEmptyState; emptyView is used when the first page
     * comes back empty.
     */
    lateinit var errorView: View
    lateinit var emptyView: View

    /** 软件盘弹起后所占高度  */
    val keyboardHeight = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_home_page
    }

    /**
     * Builds the Dagger component from the activity component and API module, which fills
     * mPresenter. It then attaches this activity, so presenter results reach the show* methods.
     */
    override fun initView() {
        DaggerUserCenterComponent.builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    /**
     * Returns the top edge of the view in screen coordinates; showCommentDialog uses it to line
     * the tapped row up with the comment box.
     */
    private fun getLocationY(view: View): Int {
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        return locations[1]
    }

    override fun initData(savedInstanceState: Bundle?) {
        mEditTv.onClick(this)
        mEditCompanyTv.onClick(this)
        mServiceTotalLl.onClick(this)
        mOfficialTotalLl.onClick(this)
        mAddCompanyTv.onClick(this)
        mChatRl.onClick(this)
        mHeaderIv.onClick(this)
        mAttStatusTv.onClick(this)
        mPhoneTv.onClick(this)

        navFrom = intent.getStringExtra("nav_from")

        // A missing extra falls back to the stored own id. For example, extra 42 with stored id 7
        // gives isSelf false. Extra 0 keeps isSelf true, although userId is then 0.
        userId = intent.getIntExtra("user_id", SharedPrefsHelper.getInt("sp_user_id"))
        if (userId != 0 && userId != SharedPrefsHelper.getInt("sp_user_id")) {
            isSelf = false
        }

        mHeaderBar.titleView.setTextColor(ContextCompat.getColor(this, R.color.white))
        mHeaderBar.containerView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_blue))
        // Sharing is offered only on the own page, and only once isProfileComplete passes.
        if (isSelf) {
            mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_qrcode_share), null)
            mHeaderBar.rightView.onClick {
                if (isProfileComplete()) {
                    showShareDialog()
                } else {
                    toast("完善基本资料才能分享哦~")
                }
            }
        }

        // Refresh is off, so both placeholder views load the list again from the first page.
        val reload = { pageIndex = 0; mPresenter.loadRecommendations(userId, pageIndex, pageSize) }
        emptyView = createEmptyView(this, reload)
        errorView = createErrorView(this, reload)

        // Dismisses the comment dialog once the visible frame is back above 80% of the window
        // height. For example, with a window of 2000 px, a visible height of 1200 gives 0.6 and
        // the dialog is kept; a visible height of 1900 gives 0.95 and the dialog is dismissed.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            //计算出可见屏幕的高度
            val displayHeight = r.bottom - r.top
            //获得屏幕整体的高度
            val windowHeight = window.decorView.height
            //获得键盘高度
            val keyboardHeight = windowHeight - displayHeight
            if (this.keyboardHeight != keyboardHeight) {
                val heightPercent = displayHeight.toDouble() / windowHeight.toDouble()
                if (heightPercent > 0.8) {
                    dialog?.dismiss()
                }
            }
        }

        // Refresh layout and list are built before the user data; initRecyclerView also requests
        // the first page.
        initRefreshLayout()
        initRecyclerView()
        initUserInfo()
        observeUserUpdates()
    }

    /**
     * Reloads the user and units whenever an UpdateUserEvent is posted, for example from
     * onActivityResult; the subscription is registered under this activity.
     */
    private fun observeUserUpdates() {
        Bus.observe<UpdateUserEvent>()
                .subscribe {
                    initUserInfo()
                }.registerInBus(this)
    }

    /**
     * Units are fetched with the stored own id on the own page. When user_id was 0, loadUser gets
     * 0 while loadUnits still gets the stored id.
     */
    private fun initUserInfo() {
        mPresenter.loadUser(userId)
        mPresenter.loadUnits(if (isSelf) SharedPrefsHelper.getInt("sp_user_id") else userId)

        // The own page shows edit and add-company and hides the bottom bar; other users' pages do
        // the reverse.
        if (isSelf) {
            mEditTv.setVisible(true)
            mAddCompanyTv.setVisible(true)
            mBottomLl.setVisible(false)
        } else {
            mEditTv.setVisible(false)
            mBottomLl.setVisible(true)
            mAddCompanyTv.setVisible(false)
        }
    }

    /**
     * Pull-to-refresh stays off, and load-more stays off until showDynamics sees at least a full
     * page.
     */
    private fun initRefreshLayout() {
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(ContextCompat.getColor(this, R.color.common_blue)))
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(false)
    }

    private fun initRecyclerView() {
        mAdapter = DynamicAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRecyclerView)

        // First request; pageIndex is still 0 here, so showDynamics replaces the data.
        mPresenter.loadRecommendations(userId, pageIndex, pageSize)

        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Captured now so the menu popup's callbacks act on this row even after the popup
                // is dismissed.
                val item = adapter.data[position] as DynamicResp
                when (view.id) {
                    R.id.mContentTv -> {
                        ARouter.getInstance().build("/userCenter/dynamicDetail")
                                .withSerializable("dynamic_info", adapter.data[position] as Serializable)
                                .navigation()
                    }
                    // Tapping share does nothing.
                    R.id.mShareLl -> {
                    }
                    R.id.mCommentLl -> {
                        showCommentDialog(view, position)
                    }
                    // Requests the opposite of the current likeType: 1 becomes 0, and any other
                    // value becomes 1. The position is passed along so the result can update the
                    // same row.
                    R.id.mLikeLl -> {
                        val data = mAdapter.data[position] as DynamicResp
                        mPresenter.loadUserPage(data.id, 1, if (data.likeType == 1) 0 else 1, position)
                    }
                    // The update action reopens the item in the publish screen in update mode. The
                    // delete action hands the item id and position to loadFollowStatus.
                    R.id.mMenuIv -> {
                        val popup = MenuPopup(this@HomePageActivity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        popup.setListener(object : MenuPopup.MenuActionListener {
                            override fun onUpdate() {
                                popup.dismiss()

                                ARouter.getInstance().build("/recommend/publicDynamic")
                                        .withString("nav_from", "update")
                                        .withSerializable("data", item as Serializable)
                                        .navigation()
                            }

                            override fun onDelete() {
                                popup.dismiss()
                                mPresenter.loadFollowStatus(item.id, position)
                            }
                        })
                        popup.showPopupWindow(view)
                    }
                }
            }
        })

        // Tapping the whole row opens the same detail screen as tapping the content text.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            ARouter.getInstance().build("/userCenter/dynamicDetail")
                    .withSerializable("dynamic_info", adapter.data[position] as Serializable)
                    .navigation()
        }
    }

    /**
     * Opens a translucent comment dialog, then scrolls the list so the tapped view's bottom sits
     * at the top of the comment box. For example, with the view at y 900, height 100 and the box
     * at y 1200, scrollDis is 900 − (1200 − 100) = −200. The content moves down 200, putting the
     * view's bottom at 1200.
     */
    fun showCommentDialog(v: View, position: Int) {
        val clickViewY = getLocationY(v)
        val allH = v.height
        dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog!!.setContentView(R.layout.dialog_comment)
        dialog!!.show()

        // The 300 ms delay lets the dialog's layout be placed on screen before its position is
        // read.
        DelayHandler().postDelayed({
            //弹出对话框后，对话框距离底部的位置
            val bottomToView = getLocationY(dialog!!.findViewById(R.id.dialog_layout_comment))
            val scrollDis = clickViewY - (bottomToView - allH)
            val items = mAdapter.data.size - 1

            mRecyclerView.smoothScrollBy(0, scrollDis)
        }, 300)

        val mCommentBtn = dialog?.findViewById<Button>(R.id.mCommentBtn)
        val mContentEt = dialog?.findViewById<EditText>(R.id.mContentEt)
        // The button is enabled only while the text is non-empty; the click handler repeats the
        // check.
        mCommentBtn?.bindButtonEnabled(mContentEt!!) { mContentEt.text.toString().isNotEmpty() }
        mCommentBtn?.setOnClickListener {
            val contentNt = mContentEt?.text.toString()
            if (contentNt.isEmpty()) {
                toast("评论内容不能为空")
                return@setOnClickListener
            }

            // The position is fixed when the dialog opens. The request carries the post id, 1 and
            // the text, and is sent as JSON with that position.
            val dynamic = mAdapter.data[position] as DynamicResp
            dynamic.let {
                val commentReq = CommentReq(it.id, 1, contentNt)

                mPresenter.loadByJson(commentReq.toJson(), position)
            }
        }
    }

    override fun applyStatusBarColor() {
        cn.ycbjie.ycstatusbarlib.a.c_2.a(this, ContextCompat.getColor(this, R.color.common_blue))
    }

    /**
     * Fewer items than the pages loaded so far can hold means the last page was short. With
     * pageSize 10 and pageIndex 0, ten items move on to page 1. Fifteen items at pageIndex 1 is
     * under 20, so no more data is marked.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (mAdapter.data.size < (pageIndex + 1) * pageSize) {
            mRefreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            mPresenter.loadRecommendations(userId, pageIndex, pageSize)
        }
    }

    /**
     * Steps the page back so the next load-more asks for the same page again. It ends both refresh
     * states with a failure flag.
     */
    override fun showEmptyState() {
        if (pageIndex != 0) pageIndex--

        mAdapter.emptyView = errorView
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    /**
     * Does nothing until a user is loaded. The title is the real name, the text is company plus
     * post, and the link carries the user id.
     */
    private fun showShareDialog() {
        user?.let {
            val oks = OnekeyShare()
            oks.disableSSOWhenAuthorize()
            oks.setTitle(it.realName)
            oks.setTitleUrl("")
            oks.setText("${it.companyName}${it.postName}")
            oks.setImageUrl(it.headUrl)
            oks.setUrl("http://share.example/pages/homepage.html?userId=${it.userId}&type=0")
            oks.setSite(getString(R.string.app_name))
            oks.setSiteUrl("")
            oks.show(this)
        }
    }

    /**
     * Adds one to the row's comment count and resets the adapter with the same list to redraw it.
     */
    override fun showPraiseResult(data: String, position: Int) {
        toast("")
        val items = mAdapter.data
        items[position].comments = mAdapter.data[position].comments + 1
        mAdapter.setNewData(items)
    }

    /**
     * A praise of 1 adds a like, and any other value removes one. For example, likes 5 with praise
     * 0 becomes 4, and likeType becomes 0.
     */
    override fun showCommentResult(data: String, position: Int, praise: Int) {
        val op = if (praise == 1) 1 else -1

        val items = mAdapter.data
        items[position].likes = mAdapter.data[position].likes + op
        items[position].likeType = praise
        mAdapter.setNewData(items)
    }

    /**
     * Only the first unit is used. Its businessScope is split on "@#" into tags, and the raw
     * string is kept in preferences. An empty list stores an empty string and leaves the tag view
     * unchanged.
     */
    override fun showUnitList(data: List<UnitInfoResp>) {
        if (data.size > 0) {
            val businessScopeList = CollectionCodec.splitToList(data[0].businessScope, "@#")
            val tagAdapter = object : TagAdapter<String>(businessScopeList) {
                override fun getView(parent: FlowLayout, position: Int, s: String): View {
                    val tv = LayoutInflater.from(this@HomePageActivity).inflate(R.layout.item_orange_tag, parent, false) as TextView
                    tv.text = s
                    return tv
                }
            }
            mBusinessScopeTfl.adapter = tagAdapter

            SharedPrefsHelper.putString("sp_business_scope", data[0].businessScope)
        } else {
            SharedPrefsHelper.putString("sp_business_scope", "")
        }
    }

    /**
     * Caches the user for later actions and loads the avatar cropped to a circle, with a
     * placeholder, through the application context.
     */
    override fun showUser(data: User) {
        user = data
        Glide.with(BaseApplication.instance!!)
                .load(data.headUrl)
                .apply(RequestOptions().placeholder(R.mipmap.ic_default_header).transform(CircleCrop()))
                .into(mHeaderIv)
        mNameTv.text = data.realName
        mCompanyInfoTv.text = "${data.companyName}${data.postName}"
        mLocationTv.text = if (!data.address.isNullOrEmpty()) data.address else ""
        mChanceTv.text = data.serviceTotal.toString()

        // Every fStatus branch currently sets the same empty text.
        when (data.fStatus) {
            0 -> {
                mAttStatusTv.text = ""
            }
            1 -> {
                mAttStatusTv.text = ""
            }
            else -> {
                mAttStatusTv.text = ""
            }
        }

        mCsVipTv.setVisible(data.isInitiateVip == 1)
        mZxVipTv.setVisible(data.vipLevel == 1)
        mRealNameTv.setVisible(data.isRealName == 2)
        mLocationTv.setVisible(!data.address.isNullOrEmpty())

        // Phone and WeChat are filled only if the stored vip flag is nonzero, the page is the
        // user's own, RecommendProvider.isBlocked returns true for this id, or the stored user id
        // is 8. Otherwise they are blanked. onClick repeats this check before dialing, so the two
        // must stay in step.
        if ((SharedPrefsHelper.getInt("sp_vip") != 0 || isSelf || ARouter.getInstance().navigation(RecommendProvider::class.java).isBlocked(userId.toString()))
                || SharedPrefsHelper.getInt("sp_user_id") == 8) {
            mPhoneTv.text = if (!data.phone.isNullOrEmpty()) data.phone else ""
            mWechatNoTv.text = if (!data.wechatNo.isNullOrEmpty()) data.wechatNo else ""
        } else {
            mPhoneTv.text = ""
            mWechatNoTv.text = ""
        }

        // The WeChat number is hidden whatever the check above decided.
        mWechatNoTv.setVisible(false)
    }

    /**
     * The first page replaces the data and shows emptyView when it is empty; later pages are
     * appended. Load-more turns on once the total reaches pageSize. For example, 6 items leave it
     * off and 10 turn it on.
     */
    override fun showDynamics(data: List<DynamicResp>) {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        if (pageIndex == 0) {
            mAdapter.setNewData(data)

            if (data.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(data)
        }

        if (mAdapter.data.size < pageSize) return
        mRefreshLayout.setEnableLoadMore(true)
    }

    /**
     * Removes the row at the position that was passed with the request.
     */
    override fun showDeleteResult(data: String, position: Int) {
        toast("")
        mAdapter.remove(position)
    }

    /**
     * Tells other screens through FollowStatusEvent and stores the new fStatus, which decides the
     * next tap on the status view.
     */
    override fun showFollowResult(data: FollowResp) {
        toast("")

        Bus.send(FollowStatusEvent())

        user?.fStatus = data.fStatus
        mAttStatusTv.text = ""
    }

    override fun showUnfollowResult(data: FollowResp) {
        toast("取消关注成功")

        Bus.send(FollowStatusEvent())

        user?.fStatus = data.fStatus
        mAttStatusTv.text = ""
    }

    /**
     * Request 1002 comes from add-company. A 2000 result posts UpdateUserEvent, which
     * observeUserUpdates turns into a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == 2000) {
            Bus.send(UpdateUserEvent())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mEditTv -> {
                startActivity<UpdateUserInfoActivity>()
            }
            R.id.mEditCompanyTv -> {
                startActivity<AddCompany2Activity>("nav_from" to "from_home_page")
            }
            // Tapping the service total does nothing.
            R.id.mServiceTotalLl -> {

            }
            R.id.mOfficialTotalLl -> {
                startActivity<OfficialWebsiteActivity>("userId" to userId)
            }
            // Needs a complete profile; it starts add-company with request code 1002 for
            // onActivityResult.
            R.id.mAddCompanyTv -> {
                requireProfileComplete(this) {
                    startActivityForResult<AddCompany2Activity>(1002)
                }
            }
            // Opens a one-to-one chat keyed by userId as a string, with the loaded real name.
            R.id.mChatRl -> {
                requireProfileComplete(this) {
                    ARouter.getInstance().build("/recommend/chat")
                            .withString("identify", userId.toString())
                            .withSerializable("type", TIMConversationType.C2C)
                            .withString("name", user?.realName)
                            .navigation()
                }
            }
            // Opens the photo viewer only when an avatar URL is present.
            R.id.mHeaderIv -> {
                val imageUrl = user?.headUrl
                if (imageUrl.isNullOrEmpty()) return
                startActivity<PhotoViewPagerActivity>("image_list" to listOf(user?.headUrl))
            }
            // With fStatus 1 or 2, a confirm popup leads to loadFans with the user's id. Any other
            // status calls loadFollow directly.
            R.id.mAttStatusTv -> {
                requireProfileComplete(this) {
                    val u = user
                    if (u == null) return@requireProfileComplete

                    when (u.fStatus) {
                        2, 1 -> {
                            val popup = ConfirmCancelPopup(this)
                            popup.setMessage("")
                            popup.setTipText("是否取消关注？")
                            popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                                override fun onCancel() {
                                }

                                override fun onConfirm() {
                                    popup.dismiss()

                                    mPresenter.loadFans(u.userId)
                                }
                            })
                            popup.showPopupWindow()
                        }
                        else -> mPresenter.loadFollow(u.userId)
                    }
                }
            }
            // Returns when no phone is known, and dials only under the same conditions that reveal
            // the number in showUser.
            R.id.mPhoneTv -> {
                if (user?.phone.isNullOrEmpty()) return

                if (SharedPrefsHelper.getInt("sp_vip") != 0 || isSelf
                        || ARouter.getInstance().navigation(RecommendProvider::class.java).isBlocked(userId.toString())
                        || SharedPrefsHelper.getInt("sp_user_id") == 8) {
                    dialPhone(this, user?.phone!!)
                }
            }
        }
    }

    /**
     * Handler's no-argument constructor binds to the creating thread's looper. It is created from
     * a click on the main thread, so the delayed scroll runs on the UI thread.
     */
    class DelayHandler : Handler()
}
