package com.renvotix.recommend.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.ui.adapter.FragmentPageAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.recommend.R
import com.renvotix.recommend.event.RefreshTitleEvent
//pending(provider.ui): import com.renvotix.recommend.ui.fragment.FriendListFragment
import com.renvotix.recommend.ui.fragment.GroupManagerFragment
import kotlinx.android.synthetic.main.activity_relationship_manager.*

/**
 *    desc   : 群-关系管理
 */
class RelationshipManagerActivity : BaseActivity() {

    /**
     * FragmentList
     */
    private lateinit var mFragments: MutableList<Fragment>

    /**
     * Array of mTitles
     */
    private lateinit var mTitles: Array<String>

    /**
     * FragmentPageAdapter
     */
    private lateinit var mAdapter: FragmentPageAdapter

    /**
     * currentPosition
     */
    private var currentPosition = 0

    override fun getLayoutId(): Int = R.layout.activity_relationship_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starting tab comes from the caller's "current_position" extra and defaults to the first
        // tab; there is no range check here, so callers should pass 0..5.
        currentPosition = intent.getIntExtra("current_position", 0)

        mFragments = mutableListOf()
        // The string array must hold one title per fragment below, six in the same order, or the
        // tabs and pages will not line up.
        mTitles = resources.getStringArray(R.array.relationship_manager)
        // Indices 0-2 go to the friend list and 3-5 to group management; each fragment is told its
        // own tab index.
//pending(provider.ui):         mFragments.add(FriendListFragment.newInstance(0, ""))
//pending(provider.ui):         mFragments.add(FriendListFragment.newInstance(1, ""))
//pending(provider.ui):         mFragments.add(FriendListFragment.newInstance(2, ""))
        mFragments.add(GroupManagerFragment.newInstance(3, ""))
        mFragments.add(GroupManagerFragment.newInstance(4, ""))
        mFragments.add(GroupManagerFragment.newInstance(5, ""))

        mAdapter = FragmentPageAdapter(supportFragmentManager, mFragments, mTitles)
        mViewPager.adapter = mAdapter
        mViewPager.currentItem = currentPosition
        // Keeps every page alive: with six titles the limit is 5, so switching tabs never
        // recreates a fragment or drops its loaded list.
        mViewPager.offscreenPageLimit = mTitles.size - 1
        mTabLayout.setViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only this field follows the selected tab; the pager itself is not touched here.
                currentPosition = position
            }

        })

        registerBusObservers()
    }

    private fun registerBusObservers() {
        //这里初始化观察者
        val clickObservable = Bus.observe<RefreshTitleEvent>()
        // Every RefreshTitleEvent on the bus arrives here; only those keyed "relationship_manager"
        // change this screen's title.
        val subscription = clickObservable.subscribe {
            if (it.key == "relationship_manager") {
                //修改标题
                mHeaderBar.titleView.text = it.value
            }
        }
        //将观察者与当前生命周期绑定以便取消注册
        subscription.registerInBus(this)
    }

    companion object

}
