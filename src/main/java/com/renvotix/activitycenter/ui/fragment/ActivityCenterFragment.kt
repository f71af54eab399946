/*
 * Builds the activity-center tab screen: a header bar with a right button that opens PublishPopup
 * and a left button that routes to "/recommend/messageRoot", a search entry that opens
 * SearchHuodongActivity, and a ViewPager bound to a tab strip. initViews injects the presenter and
 * attaches this fragment as its ActivityListView. initData then styles the header, wires the
 * clicks and builds the pages. currentPosition follows the selected page through a page-change
 * listener. The list-view callbacks have empty bodies, so presenter results do not change this
 * screen.
 */
package com.renvotix.activitycenter.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.ui.popup.PublishPopup
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.inject.ActivityListPresenter
import com.renvotix.activitycenter.mvp.contract.ActivityListView
import com.renvotix.activitycenter.ui.activity.SearchHuodongActivity
import kotlinx.android.synthetic.main.fragment_activity_center.*
import org.jetbrains.anko.startActivity

class ActivityCenterFragment : BaseMvpFragment<ActivityListPresenter>(), View.OnClickListener,
    ActivityListView {
    private var currentPosition = 0
    private lateinit var mAdapter: FragmentPageAdapter
    private lateinit var mFragments: MutableList<Fragment>
    private lateinit var mTitles: Array<String>
    private lateinit var unreadNumView: TextView

    override fun getLayoutId(): Int = R.layout.fragment_activity_center

    override fun initViews() {
        ActivityCenterComponent
            .builder()
            .setComponent(mActivityComponent)
            .setModule(AppModule())
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The color and background lookups both assert that context is non-null, so calling this
        // while the fragment is detached throws.
        mHeaderBar.titleView.setTextColor(context?.let { ContextCompat.getColor(it, R.color.dark_11304c) }!!)
        mHeaderBar.containerView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            context?.let { ContextCompat.getDrawable(it, R.mipmap.ic_add_dark) },
            null
        )
        // The unread badge is looked up inside the header bar's own layout rather than the
        // fragment's.
        unreadNumView = mHeaderBar.findViewById(R.id.unread_num)

        mHeaderBar.rightView.onClick {
            //添加活动
            PublishPopup(activity).showPopupWindow()
        }
        mHeaderBar.leftView.onClick {
            //进入消息中心
            ARouter.getInstance().build("/recommend/messageRoot").navigation()
        }
        mSearchTv.onClick(this)

        initLoading()
        // tabLayout切换
        mFragments = ArrayList()
        // Tab titles come from a resource array while one page, HotHuodongFragment, is added; both
        // go to the adapter as given.
        mTitles = resources.getStringArray(R.array.activity_tab)
        mFragments.add(HotHuodongFragment.newInstance("", ""))

        // childFragmentManager ties the pages to this fragment's lifecycle instead of the host
        // activity's.
        mAdapter = FragmentPageAdapter(childFragmentManager, mFragments, mTitles)
        mViewPager.adapter = mAdapter

        // Seeded from the pager before the listener is added, so the value is right before any
        // swipe.
        currentPosition = mViewPager.currentItem
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Bound after the adapter is set, so the strip can build its tabs from the pager's pages.
        mTabLayout.setViewPager(mViewPager)

    }

    private fun initLoading() {
    }

    override fun showActivities(result: MutableList<ActivityInfoResp>) {
    }

    override fun showMoreActivities(result: MutableList<ActivityInfoResp>) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showEmpty() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Throws if the fragment is no longer attached, since context is asserted non-null.
            R.id.mSearchTv -> context!!.startActivity<SearchHuodongActivity>()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores param1 and param2 in the arguments bundle; nothing in this class reads them back.
         */
        fun newInstance(param1: String, param2: String): ActivityCenterFragment {
            val fragment = ActivityCenterFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
