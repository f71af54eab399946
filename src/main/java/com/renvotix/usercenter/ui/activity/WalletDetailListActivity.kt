/*
 * Wallet detail screen with two tabs, each backed by a WalletDetailFragment2 built with index 0 or
 * 1 and labelled from the wallet_type string array. A FragmentPageAdapter pairs fragments and
 * titles by position. Two listeners keep the tab bar and the view pager showing the same page: a
 * tab tap moves the pager, and a page swipe moves the tab highlight.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.renvotix.usercenter.R
import com.renvotix.usercenter.ui.fragment.WalletDetailFragment2
import kotlinx.android.synthetic.main.activity_wallet_detail_list.*

class WalletDetailListActivity : BaseActivity() {

    private lateinit var pagerAdapter: FragmentPageAdapter

    private lateinit var fragments: MutableList<Fragment>

    private lateinit var titles: Array<String>

    private var selectedIndex = 0

    override fun getLayoutId() = R.layout.activity_wallet_detail_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragments = ArrayList()
        // The adapter pairs titles with fragments by position, so titles[0] labels newInstance(0)
        // and titles[1] labels newInstance(1).
        titles = resources.getStringArray(R.array.wallet_type)
        fragments.add(WalletDetailFragment2.newInstance(0))
        fragments.add(WalletDetailFragment2.newInstance(1))

        mTabLayout.setTabData(titles)
        pagerAdapter = FragmentPageAdapter(supportFragmentManager, fragments, titles)
        mViewPager.adapter = pagerAdapter
        // selectedIndex stays 0 here, so the screen opens on the first page.
        mViewPager.currentItem = selectedIndex
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
            }

            // Tapping the tab already shown does nothing.
            override fun onTabReselect(position: Int) {
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Reports the new page index after a swipe, which updates the tab highlight to match.
            override fun onPageSelected(position: Int) {
                mTabLayout.currentTab = position
            }
        })
    }
}
