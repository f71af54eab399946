/*
 * Hosts a tabbed pager of three WalletDetailFragment pages for one wallet category, read from the
 * "tab_position" argument that newInstance stores. onViewCreated reads the category and picks the
 * tab titles: 0 selects integral_type, any other value selects small_money_type. It then builds
 * pages for detail types 0, 1 and 2 in that category and binds them to the view pager and the tab
 * strip.
 */
package com.renvotix.usercenter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.welrevan.ktl.baselibrary.ui.fragment.BaseFragment
import com.renvotix.usercenter.R
import kotlinx.android.synthetic.main.fragment_wallet_detail_root.*

/**
 * 类的介绍： 钱包详情里面元宝和现金明细根Fragment
 */
class WalletDetailFragment2() : BaseFragment() {

    // Stays 0 when no arguments are set, so an instance built with the bare constructor shows the
    // integral category.
    private var tabPosition: Int = 0
    private lateinit var mFragments: MutableList<Fragment>
    private lateinit var mAdapter: FragmentPageAdapter
    private lateinit var mTitles: Array<String>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet_detail_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            tabPosition = getInt("tab_position")
        }
        mFragments = ArrayList()
        mTitles = resources.getStringArray(
            if (tabPosition == 0) R.array.integral_type else R.array.small_money_type
        )
        mFragments.add(WalletDetailFragment.create(tabPosition, 0))
        mFragments.add(WalletDetailFragment.create(tabPosition, 1))
        mFragments.add(WalletDetailFragment.create(tabPosition, 2))
        // childFragmentManager ties the pages' lifecycle to this fragment rather than to the host
        // activity.
        mAdapter = FragmentPageAdapter(childFragmentManager, mFragments, mTitles)
        mViewPager.adapter = mAdapter
        mViewPager.currentItem = 0
        // Keeps the other pages in memory: a three-entry title array gives a limit of 2, so no
        // page is torn down while swiping.
        mViewPager.offscreenPageLimit = mTitles.size - 1
        mTabLayout.setViewPager(mViewPager)
    }


    companion object {
        fun newInstance(tabPosition: Int) =
            WalletDetailFragment2().apply {
                arguments = Bundle().apply {
                    putInt("tab_position", tabPosition)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
