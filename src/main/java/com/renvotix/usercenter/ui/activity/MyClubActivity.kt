/*
 * Lists the user's club groups and routes each tap by the group's authStatus. initView injects
 * mPresenter and registers this activity as its view. initData then builds the adapter, wires the
 * tap listeners, inflates the empty and error layouts, and only after that asks the presenter to
 * load groups. The presenter answers through showGroups, or through showEmptyState, which puts up
 * the error layout.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.tencent.imsdk.TIMConversationType
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.ClubGroupPresenter
import com.renvotix.usercenter.view.GroupView
import com.renvotix.usercenter.ui.adapter.GroupAdapter
import kotlinx.android.synthetic.main.activity_my_club.*

class MyClubActivity : BaseMvpActivity<ClubGroupPresenter>(), View.OnClickListener,
    GroupView {

    lateinit var mAdapter: GroupAdapter
    // emptyView and errorView are set only in initData, so a presenter callback that arrives
    // before it would throw on these lateinit fields.
    lateinit var emptyView: View
    lateinit var errorView: View

    // This installs errorView; the empty layout is used only by showGroups when it gets a list
    // with no items.
    override fun showEmptyState() {
        mAdapter.setEmptyView(errorView)
    }

    override fun initData(bundle: Bundle?) {
        mAdapter = GroupAdapter()
        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        // A row tap acts only when authStatus is 2. It opens the group chat, passing groupId as
        // the identifier and the Group conversation type. Any other status ignores the tap.
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { baseAdapter, _, i ->
            val list = baseAdapter.data
            val groupInfoResp = list[i] as GroupInfoResp
            if (groupInfoResp.authStatus == 2) {
                //跳转到聊天页面
                ARouter.getInstance().build("/recommend/chat")
                    .withString("identify", groupInfoResp.groupId)
                    .withSerializable("type", TIMConversationType.Group)
                    .withString("name", groupInfoResp.groupName)
                    .navigation()
            }
        })
        // Only mDetailTv is handled. Status 1 opens the pay page for this group with a fixed price
        // string and type 5. Status 3 shows the server's message in a popup. Other statuses do
        // nothing.
        mAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { baseAdapter, view, i ->
            when (view.id) {
                R.id.mDetailTv -> {
                    val list = baseAdapter.data
                    val groupInfoResp = list[i] as GroupInfoResp
                    if (groupInfoResp.authStatus == 1) {
                        //跳转到收费页面
                        ARouter.getInstance().build("/activity/payDetail")
                            .withString("nav_from", "my_club")
                            .withString("productId", groupInfoResp.groupId)
                            .withString("price", "1980.00")
                            .withInt("type", 5).navigation()
                    } else if (groupInfoResp.authStatus == 3) {
                        val popup = ConfirmCancelPopup(this)
                        popup.setMessage("提示")
                        popup.setTipText(groupInfoResp.message)
                        // Only confirm dismisses the popup here; onCancel adds no action of its
                        // own.
                        popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                            override fun onCancel() {

                            }

                            override fun onConfirm() {
                                popup.dismiss()
                            }
                        })
                        popup.showPopupWindow()
                    }
                }
            }
        })

        // The layout is inflated with no parent, so its params are set by hand; -1 is MATCH_PARENT
        // on both axes, so the state view fills the list. The !! throws if inflation yields null.
        emptyView = layoutInflater?.inflate(R.layout.layout_state_empty, null)!!
        emptyView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        errorView = layoutInflater?.inflate(R.layout.layout_state_error, null)!!
        errorView.layoutParams = ViewGroup.LayoutParams(-1, -1)

        // Loading comes last so that showGroups and showEmptyState find the adapter and both state
        // views already set.
        mPresenter.loadClubGroups()
    }

    // setNewData replaces the whole list. For an empty result, emptyView is then set so the
    // adapter shows it in place of rows.
    override fun showGroups(result: List<GroupInfoResp>) {
        mAdapter.setNewData(result)
        if (result.isEmpty()) {
            mAdapter.setEmptyView(emptyView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_club
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        // Injection must come before setView, and before initData uses mPresenter, or the lateinit
        // presenter is unset.
        DaggerUserCenterComponent.builder().setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule()).build()
            .inject(this)
        mPresenter.setView(this)
    }

}
