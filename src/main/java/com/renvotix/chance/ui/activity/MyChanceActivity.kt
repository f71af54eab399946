/*
 * Shows three ChanceListFragment2 pages, created with arguments 0, 1 and 2, in a tabbed pager
 * whose titles come from the service_type string array. initView injects the presenter through the
 * chance component and sets this activity as its view. initData then builds the fragment list and
 * the adapter, and binds the tab strip. The list and empty callbacks of the view interface do
 * nothing in this class.
 */
package com.renvotix.chance.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.presenter.UserServicePresenter
import com.renvotix.chance.view.ServiceFilterView
import com.renvotix.chance.ui.fragment.ChanceListFragment2
import kotlinx.android.synthetic.main.activity_my_chance.*

class MyChanceActivity : BaseMvpActivity<UserServicePresenter>(), ServiceFilterView {
    private lateinit var mAdapter: FragmentPageAdapter
    private lateinit var mFragments: MutableList<Fragment>
    private lateinit var mTitles: Array<String>

    override fun initData(savedInstanceState: Bundle?) {
        mFragments = ArrayList()
        mTitles = resources.getStringArray(R.array.service_type)
        // Arguments 0, 1 and 2 give one page per position, in the same order as the titles handed
        // to the adapter below, so the array should supply at least three titles.
        mFragments.add(ChanceListFragment2.newInstance(0))
        mFragments.add(ChanceListFragment2.newInstance(1))
        mFragments.add(ChanceListFragment2.newInstance(2))

        mAdapter = FragmentPageAdapter(supportFragmentManager, mFragments, mTitles)
        mViewPager.adapter = mAdapter
        // The tab strip is bound only after the pager has its adapter, so it can read the pages
        // and titles.
        mTabLayout.setViewPager(mViewPager)

    }

    override fun showServiceList(result: MutableList<ServiceInfoResp>) {
    }

    override fun getLayoutId(): Int = R.layout.activity_my_chance

    override fun initView() {
        ChanceComponentImpl.builder().setBaseComponent(mActivityComponent)
                .build()
                .injectMyChance(this)
        // Gives the injected presenter this activity as its view, so its results reach
        // showServiceList and showEmpty.
        mPresenter.mView = this
    }

    override fun showEmpty() {
    }

}
