/*
 * Shows one tab of a user relationship list as a paged, pull-to-refresh list where each row can be
 * followed, unfollowed or opened as a home page. initData reads the tab position and marks the
 * fragment prepared, and onLazyLoad then builds the refresh layout, adapter and event subscription
 * once the fragment is visible. Refreshing and loading more both call
 * presenter.getRelationshipList with the current page. The presenter answers through
 * showAttentionResult or onRequestFailed, which replace or append rows and keep page in step.
 * Follow and unfollow results come back with the row position so only that row's fStatus is
 * patched, and the tab title with its total is broadcast over Bus.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.AttentionFollowResp
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.model.UpdateUserListEvent
import com.welrevan.ktl.provider.ui.adapter.PeopleAdapter
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.recommend.R
import com.renvotix.recommend.event.KeyValue
import com.renvotix.recommend.group.RecommendCardView
import com.renvotix.recommend.group.view.FriendListView
import kotlinx.android.synthetic.main.fragment_friend.*
import org.jetbrains.anko.toast

/**
 * 好友列表
 */
class FriendListFragment : BaseMvpFragment<RecommendCardView>(), OnLoadMoreListener, OnRefreshListener, FriendListView {

    companion object {

        /**
         * Only the position is stored, under "tab_position", which initData reads back into
         * tabPosition.
         */
        fun newInstance(
            position: Int,
            param2: String
        ) = FriendListFragment().apply {
            arguments = Bundle().apply {
                putInt("tab_position", position)
            }
        }
    }

    /**
     * Filled from arguments in initData. onRefresh and onLoadMore unwrap it with !!, so it must be
     * set before any refresh runs.
     */
    private var tabPosition: Int? = 0
    private var attentionResult: AttentionFollowResp? = null
    /**
     * Zero-based page counter. Page 0 means the next result replaces the list, and any other page
     * appends to it.
     */
    private var page = 0
    private var pageSize = 10
    /**
     * Assigned in setupTitles during the first lazy load and indexed by tabPosition in
     * updateTabTitle.
     */
    private lateinit var mTitles: Array<String>
    lateinit var mAdapter: PeopleAdapter
    lateinit var emptyView: View
    lateinit var errorView: View

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend
    }

    override fun initViews() {
        // Injection has to complete before presenter is used, because attachView is called on it
        // directly afterwards.
        ActivityComponent.builder()
            .setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build()
            .inject(this)

        presenter.attachView(this)
    }

    private fun setupTitles() {
        mTitles =  resources.getStringArray(R.array.relationship_manager)
        setupRefreshLayout()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        mAdapter = PeopleAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.showLookMore = false
        // Tab 1 is shown in the adapter's followed mode.
        mAdapter.followed = tabPosition == 1
        mAdapter.setOnItemChildClickListener(AttentionClickListener(this))
        mAdapter.setOnItemClickListener(HomePageClickListener)
    }

    private class AttentionClickListener(private val fragment: FriendListFragment) :
        BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
            if (view.id == R.id.mAttentionTv) {
                requireProfileComplete(fragment.activity) {
                    val user = adapter.data[position] as User
                    // A confirmation popup is shown before unfollowing when fStatus is 2, or when
                    // fStatus is 1 on tab 1. For example, fStatus 1 on tab 0 follows right away
                    // with no popup.
                    if (user.fStatus == 2 || (fragment.tabPosition == 1 && user.fStatus == 1)) {
                        // 展示弹窗
                        ConfirmCancelPopup(fragment.activity).apply {
                            setMessage("提示")
                            setTipText("是否取消关注？")
                            setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                                override fun onConfirm() {
                                    dismiss()
                                    // The row position is passed through so onUnfollowSuccess can
                                    // update the same row.
                                    fragment.presenter.unfollow(user.userId, position)
                                }

                                override fun onCancel() {
                                }
                            })
                            showPopupWindow()
                        }
                    } else {
                        fragment.presenter.follow(user.userId, position)
                    }
                }
            }
        }
    }

    private fun setupRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        // This triggers onRefresh, which loads page 0.
        mRefreshLayout.autoRefresh()
        mRefreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(
            ContextCompat.getColor(activity!!, R.color.common_blue)
        ))
        // Both the empty view and the error view retry by starting a fresh refresh.
        emptyView = createEmptyView(activity!!) { mRefreshLayout.autoRefresh() }
        errorView = createErrorView(activity!!) { mRefreshLayout.autoRefresh() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        presenter.getRelationshipList(tabPosition!!, page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is advanced before the request, and onRequestFailed steps it back if the request
        // fails.
        page++
        presenter.getRelationshipList(tabPosition!!, page, pageSize)
    }

    /**
     * 收到用户列表更新事件后自动刷新
     */
    private fun observeUserUpdates() {
        Bus.observe<UpdateUserListEvent>()
            .subscribe {
                mRefreshLayout.autoRefresh()
            }
            .registerInBus(this)
    }

    override fun showAttentionResult(result: AttentionFollowResp) {
        attentionResult = result
        updateTabTitle()

        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()

        // With page 0 the list is replaced and the empty view is set if nothing came back. With
        // page 2 the rows are appended.
        if (page == 0) {
            mAdapter.setNewData(result.standardList)
            if (result.standardList.isEmpty()) {
                mAdapter.setEmptyView(emptyView)
            }
        } else {
            mAdapter.addData(result.standardList as Collection<User>)
        }
        // Loading more stays on only while a full page arrives. For example, 10 rows keeps it on,
        // and 7 rows turns it off.
        mRefreshLayout.setEnableLoadMore(result.standardList.size >= pageSize)
    }

    override fun onRequestFailed() {
        // Only a failed first page shows the error view. A failed later page keeps the rows
        // already shown.
        if (page == 0) {
            mAdapter.setEmptyView(errorView)
        }
        // Rolling back the page means the next load-more asks for the same page again.
        if (page != 0) page--
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    /**
     * 更新菜单标题
     */
    fun updateTabTitle() {
        tabPosition?.let {
            // The title comes from mTitles at the tab index. For example, with a total of 12 it
            // becomes "title(12)", and with a total of 0 the plain title is sent.
            var left = mTitles[it]
            attentionResult?.let { result ->
                if (result.total != 0) {
                    left += "(${result.total})"
                }
            }
            Bus.send(KeyValue("relationship_manager", left))
        }
    }

    override fun onLazyLoad() {
        // This guard makes the setup run only once, and only after initData has run and the
        // fragment is visible.
        if (!isPrepared || !isVisibleToUser || isLazyLoaded) return
        isLazyLoaded = true
        setupTitles()
        observeUserUpdates()
    }

    /**
     * Each time the fragment becomes visible again, the title is resent and the list reloads from
     * page 0.
     */
    override fun onResumeVisible() {
        updateTabTitle()
        mRefreshLayout.autoRefresh()
    }

    override fun initData(bundle: Bundle?) {
        tabPosition = arguments?.getInt("tab_position")
        isPrepared = true
        // Calling onLazyLoad here covers the case where the fragment is already visible when its
        // data arrives.
        onLazyLoad()
    }

    private object HomePageClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            i: Int
        ) {
            // Tapping a row opens the user home page route with that row's userId.
            ARouter.getInstance().build("/userCenter/homePage")
                .withString("nav_from", "from_other")
                .withInt("user_id", (adapter.data[i] as User).userId)
                .navigation()
        }
    }

    override fun onFollowSuccess(result: FollowResp, position: Int) {
        // 更新最新的关注状态
        activity?.toast("关注成功")
        mAdapter.data.let {
            // The row's fStatus is changed in place, and setNewData then rebinds the list so the
            // new state is drawn.
            it[position].fStatus = result.fStatus
            mAdapter.setNewData(it)
        }
    }

    override fun onUnfollowSuccess(result: FollowResp, position: Int) {
        activity?.toast("取消关注成功")
        mAdapter.data.let {
            // As in onFollowSuccess, the row at the position passed to presenter.unfollow takes
            // the returned status.
            it[position].fStatus = result.fStatus
            mAdapter.setNewData(it)
        }
    }
}
