/*
 * Hosts two pages, the collection list and the browse history, in a tabbed pager whose titles come
 * from the my_collect string array. All of it is built in onCreate, right after the base class
 * setup.
 */
package com.renvotix.chance.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.renvotix.chance.R
import com.renvotix.chance.ui.fragment.BrowseHistoryFragment
import com.renvotix.chance.ui.fragment.MyCollectFragment
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectActivity : BaseActivity() {
    private lateinit var mAdapter: FragmentPageAdapter
    private lateinit var mFragments: MutableList<Fragment>
    private lateinit var mTitles: Array<String>

    override fun getLayoutId(): Int = R.layout.activity_my_collect

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mFragments = ArrayList()

        mTitles = resources.getStringArray(R.array.my_collect)

        // Both fragments get empty string arguments. Their order, collection first and then
        // history, must match the order of the two titles.
        mFragments.add(MyCollectFragment.newInstance("",""))
        mFragments.add(BrowseHistoryFragment.newInstance("",""))

        mAdapter = FragmentPageAdapter(supportFragmentManager, mFragments, mTitles)
        mViewPager.adapter = mAdapter
        // Binding the tabs last ensures that the pager already has its pages.
        mTabLayout.setViewPager(mViewPager)

    }
}
