/*
 * Lists the groups for one tab of the relationship manager and routes taps on them by each group's
 * authStatus. Setup waits in onLazyLoad until initData has marked the fragment prepared and it is
 * visible. It then runs once, building the refresh layout and the adapter. Refresh and load-more
 * ask the presenter for groups, and the answers come back through showGroupList on success or
 * showLoading2 on failure. pageIndex is shared by these callbacks to tell a first page from an
 * appended one. Each return to visibility posts the tab title on the bus and refreshes.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.eightbitlab.rxbus.Bus
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMConversationType
import com.renvotix.recommend.R
import com.renvotix.recommend.group.view.GroupListView3
import com.renvotix.recommend.event.KeyValue
import com.renvotix.recommend.group.RecommendGroupPresenter
import com.renvotix.recommend.ui.adapter.GroupAuthAdapter

class GroupManagerFragment : BaseMvpFragment<RecommendGroupPresenter>(),
    View.OnClickListener, OnLoadMoreListener, OnRefreshListener, GroupListView3 {


    /**
     * Zero means the next result replaces the list. onRefresh resets it, onLoadMore raises it, and
     * a failed later page lowers it again.
     */
    private var pageIndex = 0
    /**
     * Not used: im/groupInfos/in returns the whole list, so load-more stays off.
     */
    private var pageSize = 10

    /**
     * Used both as the presenter's query value and as the index into mTitles for the title posted
     * on resume.
     */
    private var tabPosition: Int? = 0

    lateinit var mAdapter: GroupAuthAdapter

    /**
     * The empty view shows when a first page returns no groups, and the error view when a first
     * page fails. Tapping either one starts a new refresh.
     */
    lateinit var emptyView: View
    lateinit var errorView: View

    private lateinit var mTitles: Array<String>

    /**
     * Loads the tab titles, sets up the refresh layout, and then builds the list through
     * onInvisible. Only onLazyLoad calls it.
     */
    private fun onVisible() {
        this.mTitles = resources.getStringArray(R.array.relationship_manager)
        this.setupRefreshLayout()
        this.onInvisible()
    }

    private fun onInvisible() {

        // A fresh adapter is bound each time this runs, which happens once per lazy load.
        this.mAdapter = GroupAuthAdapter()

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            this.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        }.run {
            this@GroupManagerFragment.mAdapter.bindToRecyclerView(this)
        }
        // A row tap opens the group chat only when authStatus is 2. Rows with any other status
        // ignore taps.
        this.mAdapter.setOnItemClickListener { adapter, _, position ->
            val resp = adapter.data[position] as GroupInfoResp
            if (resp.authStatus == 2) {
                ARouter.getInstance().build("/recommend/chat")
                    .withString("identify", resp.groupId)
                    .withSerializable("type", TIMConversationType.Group)
                    .withString("name", resp.groupName)
                    .navigation()
            }
        }
        // The detail link depends on authStatus. A status of 1 opens the payment page for this
        // group with type 5, and 3 shows the group's message in a confirm popup. Other values do
        // nothing.
        this.mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mDetailTv -> {
                    val resp = adapter.data[position] as GroupInfoResp
                    if (resp.authStatus == 1) {
                        ARouter.getInstance().build("/activity/payDetail")
                            .withString("nav_from", "my_club")
                            .withString("productId", resp.groupId)
                            .withString("price", "1980.00")
                            .withInt("type", 5)
                            .navigation()
                    } else if (resp.authStatus == 3) {

                        val popup = ConfirmCancelPopup(activity)
                        popup.setMessage("提示")
                        popup.setTipText(resp.message)
                        popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                            override fun onConfirm() {
                                popup.dismiss()
                            }

                            override fun onCancel() {


                            }

                        })
                        popup.showPopupWindow()

                    }
                }
            }
        }

    }

    /**
     * Makes this fragment the refresh and load-more listener, starts the first refresh, colours
     * the header with common_blue, and builds the empty and error views, whose taps refresh again.
     */
    private fun setupRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setRefreshHeader(
                MaterialHeader(
                    activity
                ).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.common_blue))
            )

        this.emptyView = createEmptyView(activity!!) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        this.errorView = createErrorView(activity!!) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
    }


    /**
     * Marks the fragment prepared and tries the lazy load. If the fragment is not yet visible,
     * onLazyLoad returns without setting anything up.
     */
    override fun initData(bundle: Bundle?) {
        this.tabPosition = arguments?.getInt("tab_position")
        this.isPrepared = true
        this.onLazyLoad()
    }


    /**
     * Restarts at page zero so that showGroupList replaces the list. Only the tab position goes to
     * the presenter, and pageIndex is never sent.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.pageIndex = 0
        presenter.loadRecommendGroups(this.tabPosition)
    }

    private fun resetState() {

    }

    /**
     * Example: a failure at pageIndex 0 leaves it at 0 and shows errorView, while a failure at 2
     * drops it to 1, so the next onLoadMore raises it back to 2. Passing false marks the refresh
     * or load as failed.
     */
    override fun showLoading2() {
        // A failed first page shows the error view; a failed later page is requested again next time
        if (pageIndex == 0) this.mAdapter.setEmptyView(this.errorView)
        if (pageIndex != 0) pageIndex--
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_group_manager
    }

    override fun onClick(v: View?) {

    }

    /**
     * Stops both indicators first. Page zero then replaces the data and adds the empty view if no
     * groups came back, and later pages append.
     */
    override fun showGroupList(result: MutableList<GroupInfoResp>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
        if (this.pageIndex == 0) {
            this.mAdapter.setNewData(result)
            if (result.isEmpty()) {
                this.mAdapter.setEmptyView(this.emptyView)
            }
        } else {
            this.mAdapter.addData(result)
        }
        // im/groupInfos/in returns the whole list and reads no page, so there is never more to load.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableLoadMore(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Posts this tab's title, picked from mTitles by tabPosition, under the relationship_manager
     * key, then refreshes. It relies on onVisible having already loaded mTitles.
     */
    override fun onResumeVisible() {
        Bus.send(KeyValue("relationship_manager", this.mTitles[this.tabPosition!!]))
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    companion object {
        /**
         * Stores param1 as tab_position for initData to read back.
         */
        fun newInstance(param1: Int, param2: String) =
            GroupManagerFragment().apply {
                arguments = Bundle().apply {
                    putInt("tab_position", param1)
                }
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Setup needs both isPrepared and isVisibleToUser, and isLazyLoaded stops it from running a
     * second time.
     */
    override fun onLazyLoad() {
        if (!this.isPrepared || !this.isVisibleToUser || this.isLazyLoaded) return
        this.isLazyLoaded = true
        this.onVisible()

        this.resetState()
    }

    /**
     * Raising pageIndex makes the result append. showGroupList switches load-more off after every
     * result.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.pageIndex++
        presenter.loadRecommendGroups(this.tabPosition)
    }

    /**
     * Injects the presenter through the activity component with the community API module, then
     * registers this fragment as its view so results can come back here.
     */
    override fun initViews() {
        ActivityComponent.builder().setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build()
            .inject(this)
        presenter.setView(this)
    }
}
