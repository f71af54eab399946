/*
 * Shows a paged list of activities from category 3 that loads only when a LabeledRange bus event
 * labelled "activity_root" with start 1 arrives. There is no own refresh or load-more: bus events
 * pick the page, and the fragment reports back with an AccountStatus event. Results come through
 * showMoreActivities, which replaces or appends adapter data, and failures through hideLoading,
 * which steps the page back. The page index is shared between the bus handler and these callbacks.
 */
package com.renvotix.activitycenter.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.model.AccountStatus
import com.welrevan.ktl.provider.model.LabeledRange
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.ActivityListPresenter
import com.renvotix.activitycenter.mvp.contract.ActivityListView
import com.renvotix.activitycenter.ui.adapter.ActivityInfoAdapter
import kotlinx.android.synthetic.main.fragment_past_huodong.*

class PastHuodongFragment() : BaseMvpFragment<ActivityListPresenter>(), View.OnClickListener,
    ActivityListView {


    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_past_huodong
    }


    override fun initViews() {
        ActivityCenterComponent.builder()
            .setComponent(mActivityComponent)
            .setModule(AppModule())
            .build().inject(this)
        mPresenter.view = this
    }

    lateinit var mAdapter: ActivityInfoAdapter
    var page = 0
    val pageSize = 10

    override fun onClick(view: View?) {
    }

    private fun registerBusEvents() {

        Bus.observe<LabeledRange>()
            .subscribe { event ->
                if (event.start == 1 && event.label == "activity_root") {
                    // An end of 0 restarts at page 0, 1 advances one page, and any other value is
                    // ignored without a request.
                    when (event.end) {
                        0 -> {
                            page = 0
                        }
                        1 -> page++
                        else -> {
                            return@subscribe
                        }
                    }
                    // This request answers through showMoreActivities, not showActivities.
                    mPresenter.loadActivitiesByCategory(3, page, pageSize)
                }
            }
            .registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData(bundle: Bundle?) {
        // The adapter is created and bound before the bus subscription, so an incoming event never
        // meets an uninitialised adapter.
        mAdapter = ActivityInfoAdapter()
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = manager
        mAdapter.bindToRecyclerView(mRecyclerView)
        registerBusEvents()
    }


    override fun showActivities(result: List<ActivityInfoResp>) {
    }

    override fun showMoreActivities(result: List<ActivityInfoResp>) {
        if (page == 0) {
            // An empty first page leaves whatever the adapter already holds.
            if (result.isNotEmpty()) {
                mAdapter.setNewData(result)
            }
        } else {
            mAdapter.addData(result)
        }
        // Tell the parent whether this page was the last one
        Bus.send(AccountStatus(true, result.size < pageSize, "activity_root"))
    }

    override fun hideLoading() {
        // Failure steps the page back, e.g. page 1 returns to 0, so the next advance event
        // requests page 1 again; the status sent has both flags false.
        if (page != 0) {
            page--
        }
        Bus.send(AccountStatus(false, false, "activity_root"))
    }

    override fun showEmpty() {
    }
}
