/*
 * Shows the signed-in user's "mine" page and sends each row tap to its own screen, with most taps
 * behind login and profile checks. The header texts, VIP label, verification button and avatar
 * come from values kept in SharedPrefsHelper, not from network objects directly. bindUserInfo runs
 * when the view is set up, on each user, enabled-flag or real-name event from Bus, and after a
 * successful load. The pull-to-refresh layout starts a refresh at once, and onRefresh asks the
 * presenter for the user. The presenter answers through showUser or onUserLoadFailed, which end
 * the refresh spinner.
 */
package com.renvotix.usercenter.ui.fragment

import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.model.EnabledFlag
import com.welrevan.ktl.provider.util.isLoggedIn
import com.welrevan.ktl.provider.util.requireLogin
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.provider.util.requireRealNameAuth
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.renvotix.usercenter.R
import com.renvotix.usercenter.event.UpdateRealAuthEvent
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.UserInfoPresenter
import com.renvotix.usercenter.view.UserView
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.usercenter.ui.activity.FriendDynamicActivity
import com.renvotix.usercenter.ui.activity.HomePageActivity
import com.renvotix.usercenter.ui.activity.HuoDongListActivity
import com.renvotix.usercenter.ui.activity.MyClubActivity
import com.renvotix.usercenter.ui.activity.MyQrCodeActivity
import com.renvotix.usercenter.ui.activity.MyShangXieActivity
import com.renvotix.usercenter.ui.activity.MyWalletActivity
import com.renvotix.usercenter.ui.activity.RealAuthActivity
import com.renvotix.usercenter.ui.activity.SettingActivity
import com.renvotix.usercenter.ui.activity.VipCenterActivity
import org.jetbrains.anko.startActivity

/**
 * Acts as its own click listener, refresh listener, IM profile callback and presenter view, so the
 * rows, the refresh layout, the IM SDK and UserInfoPresenter all call back into this one instance.
 */
class MineFragment : BaseMvpFragment<UserInfoPresenter>(), View.OnClickListener,
    OnRefreshListener, TIMValueCallBack<TIMUserProfile>, UserView {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initViews() {
        // The Dagger component must inject the presenter before setView is called on the next
        // line, or mPresenter is not yet set.
        DaggerUserCenterComponent.builder().setAppComponent(mActivityComponent).setModule(UserCenterApiModule()).build().inject(this)
        mPresenter.setView(this)
    }

    private lateinit var mUnreadNumTxt: TextView

    /**
     * Runs after the layout exists, since every lookup force-unwraps view and context.
     */
    override fun initData(savedInstanceState: Bundle?) {

        view!!.findViewById<HeaderBar>(R.id.mHeaderBar).titleView.setTextColor(
            ContextCompat.getColor(
                context!!,
                R.color.dark_11304c
            )
        )
        view!!.findViewById<HeaderBar>(R.id.mHeaderBar).rightView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.mipmap.ic_top_setting_dark
                )
            },
            null
        )

        mUnreadNumTxt = view!!.findViewById<HeaderBar>(R.id.mHeaderBar).findViewById(R.id.unread_num)
        // Binds the stored values first, so the header shows cached data while the refresh below
        // is still running.
        bindUserInfo()
        // initRefreshLayout ends with autoRefresh, so the first network load starts here.
        initRefreshLayout()
        initObserve()

        view!!.findViewById<TextView>(R.id.mNameTv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mHomePageLcv).onClick(this)
        view!!.findViewById<Button>(R.id.mVerifyBtn).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mActivityManagerLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mDynamicLcv).onClick(this)
        view!!.findViewById<RelativeLayout>(R.id.mTopHeadRl).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mWalletLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mShLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mVipCenterLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mClubLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mMyChanceLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mAttentionLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mQrCodeLcv).onClick(this)
        view!!.findViewById<LineControllerView>(R.id.mFriendsDynamicLcv).onClick(this)
        view!!.findViewById<TextView>(R.id.mTipTv).onClick(this)
        // The header's right view opens settings and its left view routes to
        // "/recommend/messageRoot" through ARouter; neither goes through onClick.
        view!!.findViewById<HeaderBar>(R.id.mHeaderBar).rightView.onClick {
            context!!.startActivity<SettingActivity>()
        }

        view!!.findViewById<HeaderBar>(R.id.mHeaderBar).leftView.onClick {
            ARouter.getInstance().build("/recommend/messageRoot").navigation()
        }
    }

    /**
     * 监听用户信息和实名认证状态的变化
     */
    private fun initObserve() {
        // Each subscription is tied to this fragment through registerInBus, and the first two only
        // re-read the stored values.
        Bus.observe<UpdateUserEvent>().subscribe { bindUserInfo() }.registerInBus(this)

        Bus.observe<EnabledFlag>().subscribe { bindUserInfo() }.registerInBus(this)

        // The status is saved before the label changes, so a later bindUserInfo shows the same
        // state. Here 2 maps to "已认证", 1 to "认证中" and any other value to "去认证". Only the text
        // changes in this handler, not isEnabled.
        Bus.observe<UpdateRealAuthEvent>().subscribe { event ->
            SharedPrefsHelper.putInt("sp_is_real_name", event.value)
            view!!.findViewById<Button>(R.id.mVerifyBtn).text = if (event.value == 2) "已认证" else if (event.value == 1) "认证中" else "去认证"
        }.registerInBus(this)
    }

    /**
     * Reads only SharedPrefsHelper keys and login state, so it can be called again at any time to
     * redraw the header.
     */
    private fun bindUserInfo() {
        view!!.findViewById<TextView>(R.id.mNameTv).text =
            if (isLoggedIn()) {
                val realName = SharedPrefsHelper.getString2("sp_real_name")
                if (realName.isNullOrEmpty()) "无名" else realName
            } else "登录/注册"

        // Company and post are joined with no separator, and only when both are non-empty. For
        // example, "Acme" and "Lead" give "AcmeLead", while one empty value gives the "not filled
        // in" text.
        val name = if (SharedPrefsHelper.getString2("sp_company_name").isNotEmpty()
            && SharedPrefsHelper.getString2("sp_post_name").isNotEmpty()
        )
            SharedPrefsHelper.getString2("sp_company_name") +
                    SharedPrefsHelper.getString2("sp_post_name")
        else "职业信息未填写"

        // Levels 1 to 3 get named tiers. Level 0, and any other value such as -1 or 4, fall back
        // to the "not a member yet" label.
        val vipStr = when (SharedPrefsHelper.getInt("sp_vip")) {
            0 -> "尚未成为会员"
            1 -> "白银会员"
            2 -> "黄金会员"
            3 -> "紫金会员"
            else -> "尚未成为会员"
        }
        val vipColor = Color.parseColor("#FF6B2D")
        view!!.findViewById<LineControllerView>(R.id.mVipCenterLcv).rigthView?.text = vipStr
        view!!.findViewById<LineControllerView>(R.id.mVipCenterLcv).rigthView?.setTextColor(vipColor)

        val isRealName = SharedPrefsHelper.getInt("sp_is_real_name")

        // Only the values 1 and 2 touch isEnabled. For any other value, the button keeps whatever
        // enabled state it already had.
        if (isRealName == 1 || isRealName == 2) {
            view!!.findViewById<Button>(R.id.mVerifyBtn).isEnabled = false
        }
        view!!.findViewById<Button>(R.id.mVerifyBtn).text =
            if (isRealName == 2) "已认证" else if (isRealName == 1) "认证中" else "去认证"

        // A logged-out user sees the login hint here, even if company fields are still stored.
        view!!.findViewById<TextView>(R.id.mCompanyInfoTv).text = if (!isLoggedIn()) "登录可享受更多服务" else name

        // The placeholder shows while the stored URL loads or when it fails, and CircleCrop rounds
        // the result.
        Glide.with(context!!)
            .load(SharedPrefsHelper.getString2("sp_head_url"))
            .apply(RequestOptions().placeholder(R.mipmap.ic_default_header).transform(CircleCrop()))
            .into(view!!.findViewById<ImageView>(R.id.mHeaderIv))
    }

    /**
     * The IM self-profile request from onRefresh lands here and is ignored, so it never ends the
     * refresh.
     */
    override fun onSuccess(profile: TIMUserProfile) {
        // 个人资料在此不做处理
    }


    /**
     * 初始化刷新控件
     */
    private fun initRefreshLayout() {
        // Registers this fragment as the listener before autoRefresh below, so the first refresh
        // reaches onRefresh.
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setRefreshHeader(
            MaterialHeader(activity).setColorSchemeColors(
                ContextCompat.getColor(
                    activity!!,
                    R.color.common_blue
                )
            )
        )
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    /**
     * Starts two requests at once: the IM profile, whose result goes to onSuccess or onError, and
     * the presenter load keyed by the stored user id.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        TIMFriendshipManager.getInstance().getSelfProfile(this)
        mPresenter.loadUserInfo(SharedPrefsHelper.getInt("sp_user_id"))
    }

    /**
     * IM error code and message are logged with no separator, so code 6014 with message "x" logs
     * "i = 6014x".
     */
    override fun onError(i: Int, s: String) {
        Logger.d("i = $i$s")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passing false ends the spinner and marks the refresh as failed.
     */
    override fun onUserLoadFailed() {
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(false)
    }

    /**
     * Ends the refresh and turns off load-more, since this page has no paged list.
     */
    override fun showUser(result: User) {
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)

        // The user is saved first so that bindUserInfo, which reads stored keys, can pick up
        // whatever saveUser persists.
        UserSessionStore.INSTANCE.saveUser(result)

        bindUserInfo()
    }

    companion object {
        /**
         * Takes no arguments; all state comes from stored values at bind time.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the name opens the login screen by explicit component name, and only while
            // logged out. A logged-in tap does nothing.
            R.id.mNameTv -> {
                if (!isLoggedIn()) {
                    startActivity(Intent().apply {
                        component = ComponentName(
                            "com.renvotix.usercenter",
                            "com.renvotix.yhs.ui.LoginActivity"
                        )
                    })
                }
            }
            // The avatar block and the home-page row open the same screen with nav_from set to
            // "from_mine", with no login check.
            R.id.mHomePageLcv, R.id.mTopHeadRl -> { //主页
                context!!.startActivity<HomePageActivity>(Pair("nav_from", "from_mine"))
            }
            R.id.mVerifyBtn -> { //认证
                // The checks nest so that each wraps the next, and the screen launch is the
                // innermost block.
                requireLogin {
                    requireProfileComplete(activity) {
                        requireRealNameAuth(activity) {
                            context!!.startActivity<RealAuthActivity>()
                        }
                    }
                }
            }
            R.id.mActivityManagerLcv -> { //活动管理
                requireLogin {
                    requireProfileComplete(activity) {
                        context!!.startActivity<HuoDongListActivity>()
                    }
                }
            }
            // The wallet and VIP rows only sit behind requireLogin, without the profile check.
            R.id.mWalletLcv -> { //我的钱包
                requireLogin {
                    context!!.startActivity<MyWalletActivity>()
                }
            }
            R.id.mShLcv -> {
                requireLogin {
                    requireProfileComplete(activity) {
                        context!!.startActivity<MyShangXieActivity>()
                    }
                }
            }
            R.id.mVipCenterLcv -> { //VIP会员中心
                requireLogin {
                    context!!.startActivity<VipCenterActivity>()
                }
            }
            R.id.mClubLcv -> { //我的俱乐部
                requireLogin {
                    requireProfileComplete(activity) {
                        context!!.startActivity<MyClubActivity>()
                    }
                }
            }
            // The tip text opens the same home page as the avatar, but only after the login and
            // profile checks.
            R.id.mTipTv -> {
                requireLogin {
                    requireProfileComplete(activity) {
                        context!!.startActivity<HomePageActivity>(Pair("nav_from", "from_mine"))
                    }
                }
            }
            // The chance and attention rows use ARouter paths instead of activity classes, under
            // the same two checks.
            R.id.mMyChanceLcv -> { //我的机会
                requireLogin {
                    requireProfileComplete(activity) {
                        ARouter.getInstance().build("/chance/myChance").navigation()
                    }
                }
            }
            R.id.mAttentionLcv -> { //我的关注
                requireLogin {
                    requireProfileComplete(activity) {
                        ARouter.getInstance().build("/contacts/myAttention").navigation()
                    }
                }
            }
            R.id.mQrCodeLcv -> { //我的二维码
                requireLogin {
                    requireProfileComplete(activity) {
                        context!!.startActivity<MyQrCodeActivity>()
                    }
                }
            }
            R.id.mFriendsDynamicLcv -> { //好友动态
                requireLogin {
                    requireProfileComplete(activity) {
                        context!!.startActivity<FriendDynamicActivity>()
                    }
                }
            }
        }
    }
}
