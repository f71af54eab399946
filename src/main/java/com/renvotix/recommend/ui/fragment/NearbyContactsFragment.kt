/*
 * Shows a paged list of nearby users for the "recommend" tab and lets the viewer follow or
 * unfollow each one. After injection, initData loads the first page, creates the adapter and wires
 * row and child click listeners. It also subscribes to LabeledRange events addressed to this tab
 * and to UpdateUserListEvent, and both trigger reloads through the presenter. Follow and unfollow
 * requests carry the row position to the presenter. The presenter returns it in onFollowSuccess or
 * onUnfollowSuccess, which write the new fStatus into that row.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.model.AccountStatus
import com.welrevan.ktl.provider.model.LabeledRange
import com.welrevan.ktl.provider.model.UpdateUserListEvent
import com.welrevan.ktl.provider.ui.adapter.PeopleAdapter
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.orhanobut.logger.Logger
import com.renvotix.recommend.R
import com.renvotix.recommend.group.UserRecommendPresenter
import com.renvotix.recommend.group.view.UserView

class NearbyContactsFragment : BaseMvpFragment<UserRecommendPresenter>(), UserView {

    /**
     * Zero-based page index read by every load call and moved back by one in showLoading2 and in
     * showUsers when a later page comes back empty.
     */
    var page = 0
    var pageSize = 10
        private set

    lateinit var mAdapter: PeopleAdapter

    companion object {
        fun newInstance(param1: String, param2: String): NearbyContactsFragment {
            val fragment = NearbyContactsFragment()
            return fragment
        }
    }

    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById(R.id.mRecyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The layout manager is set before the adapter is bound, so the list lays out vertically
        // from the first draw.
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.mRecyclerView) as RecyclerView)
        mAdapter.showLookMore = false
        // ChildClickListener keeps a reference to this fragment to reach its activity and
        // presenter from the click handler.
        mAdapter.onItemChildClickListener = ChildClickListener(this)
        mAdapter.onItemClickListener = UserItemClickListener
    }

    private fun subscribeEvents() {
        // start 3 addresses this tab; end 0 reloads from the first page, 1 loads the next page
        Bus.observe<LabeledRange>()
            .subscribe {
                if (it.start == 3 && it.label == "recommend") {
                    when (it.end) {
                        0 -> page = 0
                        1 -> page++
                        else -> return@subscribe
                    }
                    presenter.loadNearbyUsers(page, pageSize)
                }
            }.registerInBus(this)
        // Any UpdateUserListEvent reloads from page 0, whatever the event holds.
        Bus.observe<UpdateUserListEvent>()
            .subscribe {
                page = 0
                presenter.loadNearbyUsers(page, pageSize)
            }.registerInBus(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_nearby_contacts

    /**
     * Steps page back unless it is 0, so the next end 1 event asks for the same page again. It
     * then sends AccountStatus(false, false, ...) on the bus.
     */
    override fun showLoading2() {
        if (page != 0) {
            page--
        }
        Bus.send(AccountStatus(false, false, "recommend"))
    }

    /**
     * This injection fills presenter, so it must run before initData issues any load call.
     */
    override fun initViews() {
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build()
            .inject(this)
        presenter.setView(this)
    }

    override fun initData(bundle: Bundle?) {
        presenter.loadNearbyUsers(page, pageSize)
        presenter.loadNearbyUsers(page, pageSize)
        mAdapter = PeopleAdapter()

        // mAdapter is created just above because initRecyclerView binds it. Calling
        // initRecyclerView first would throw UninitializedPropertyAccessException.
        initRecyclerView()
        subscribeEvents()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Page 0 replaces the list and later pages append. An empty later page moves page back, for
     * example from 2 to 1, so the next load-more asks for 2 again. The second AccountStatus flag
     * is true when fewer than 10 users arrived.
     */
    override fun showUsers(result: List<User>) {
        if (page == 0) {
            mAdapter.setNewData(result)
            result.size
        } else {
            if (result.isEmpty()) {
                page--
            }
            mAdapter.addData(result)
        }
        Bus.send(AccountStatus(true, result.size < 10, "recommend"))
    }

    /**
     * position is the one ChildClickListener passed to the presenter, so it must still point at
     * the same user in mAdapter.data. The returned fStatus is written into that User, and
     * setNewData with the same list redraws the rows. The toast appears only while an activity is
     * attached.
     */
    override fun onUnfollowSuccess(result: FollowResp, position: Int) {
        var mToast = activity?.let { Toast.makeText(it, "取消关注成功", Toast.LENGTH_SHORT) }
        mToast?.show()
        var mData = mAdapter.data
        mData[position].fStatus = result.fStatus
        mAdapter.setNewData(mData)
    }

    /**
     * Works like onUnfollowSuccess: it stores the returned fStatus at position and redraws the
     * list with a short confirmation toast.
     */
    override fun onFollowSuccess(result: FollowResp, position: Int) {
        var mToast = activity?.let { Toast.makeText(it, "关注成功", Toast.LENGTH_SHORT) }
        mToast?.show()
        var mData = mAdapter.data
        mData[position].fStatus = result.fStatus
        mAdapter.setNewData(mData)
    }

    object UserItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Opens the tapped user's home page, passing userId as an int and a fixed nav_from
            // value.
            ARouter.getInstance().build("/userCenter/homePage")
                .withString("nav_from", "form_other")
                .withInt("user_id", (adapter.data[position] as User).userId)
                .navigation()
        }
    }

    private class ChildClickListener(val fragment: NearbyContactsFragment) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (view.id) {
                R.id.mLookMoreTv -> {
                    ARouter.getInstance().build("/contacts/morePeople")
                        .navigation()
                }
                R.id.mAttentionTv -> {
                    // The follow or unfollow action is passed as a block to requireProfileComplete
                    // together with the fragment's activity.
                    requireProfileComplete(fragment.activity) {
                        val user = adapter.data[position] as User
                        Logger.d("user.fStatus = " + user.fStatus)
                        Logger.d("user.fStatus = " + (user.fStatus == 2))
                        // status 1 or 2 means the user is already followed, so ask before unfollowing
                        if (user.fStatus == 2 || user.fStatus == 1) {
                            val popup = ConfirmCancelPopup(fragment.activity)
                            popup.setMessage("提示")
                            popup.setTipText("是否取消关注？")
                            popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                                override fun onConfirm() {
                                    popup.dismiss()
                                    // An unfollow request is sent only after confirmation, and
                                    // onCancel does nothing.
                                    fragment.presenter.unfollowUser(user.userId, position)
                                }

                                override fun onCancel() {
                                }
                            })
                            popup.showPopupWindow()
                        } else {
                            // Any other fStatus follows at once without a popup, and the result
                            // comes back to onFollowSuccess with the same position.
                            fragment.presenter.followUser(user.userId, position)
                        }
                    }
                }

            }

        }
    }

}
