/*
 * Shows a paged list of activities for the "recommend" tab and opens an activity's detail screen
 * when a row is tapped. initViews injects the presenter. initData asks the presenter for the first
 * page, builds the adapter and subscribes to LabeledRange bus events that reset or advance page.
 * The presenter answers through showActivities or showLoading2. These replace or append adapter
 * data, keep page in step and report back on the bus with an AccountStatus.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.model.AccountStatus
import com.welrevan.ktl.provider.model.LabeledRange
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.recommend.R
import com.renvotix.recommend.group.ActivityPresenter
import com.renvotix.recommend.group.view.ActivityView
import com.renvotix.recommend.ui.adapter.HomeActivityAdapter
import java.io.Serializable

class NearbyActivityFragment : BaseMvpFragment<ActivityPresenter>(), ActivityView {

    /**
     * Zero-based page index shared by the bus handler and both presenter callbacks, which move it
     * back by one when a later page brings nothing.
     */
    var page = 0
    var pageSize = 10
        private set

    lateinit var mAdapter: HomeActivityAdapter

    companion object

    private fun subscribeRefreshEvent() {
        // start 2 addresses this tab; end 0 reloads from the first page, 1 loads the next page
        Bus.observe<LabeledRange>()
            .subscribe {
                if (it.start == 2 && it.label == "recommend") {
                    when (it.end) {
                        0 -> page = 0
                        1 -> page++
                        else -> return@subscribe
                    }
                    // Runs after page was changed above, so the request uses the new value: an end
                    // 1 event while on page 2 asks for page 3.
                    presenter.loadActivities(page, pageSize)
                }
            }.registerInBus(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby_activity
    }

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

    override fun initViews() {
        // This injection fills presenter, so it must run before initData issues any load call.
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build()
            .inject(this)
        presenter.setView(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData(bundle: Bundle?) {
        presenter.loadActivities(page, pageSize)
        mAdapter = HomeActivityAdapter()
        val recyclerView = requireView().findViewById(R.id.mRecyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.mRecyclerView) as RecyclerView)
        mAdapter.setShowLookMore(false)
        mAdapter.onItemClickListener = ActivityItemClickListener

        subscribeRefreshEvent()
    }

    /**
     * Page 0 replaces the whole list and later pages append. An empty later page moves page back,
     * for example from 3 to 2, so the next load-more asks for 3 again. The second AccountStatus
     * flag is true when fewer than 10 items arrived, for example 7.
     */
    override fun showActivities(result: List<ActivityInfoResp>) {
        if (page == 0) {
            mAdapter.setNewData(result)
        } else {
            if (result.isEmpty()) {
                page--
            }
            mAdapter.addData(result)
        }
        Bus.send(AccountStatus(true, result.size < 10, "recommend"))
    }

    object ActivityItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The tapped item is cast to Serializable and passed under "huodong_detail". An item
            // that is not Serializable throws ClassCastException here.
            ARouter.getInstance().build("/activity/huodongDetail")
                .withSerializable("huodong_detail", adapter.data[position] as Serializable)
                .navigation()
        }
    }

}
