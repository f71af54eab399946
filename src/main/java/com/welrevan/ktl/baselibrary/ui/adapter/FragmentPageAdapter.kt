/*
 * Serves pages from a fixed fragment list and a parallel title array passed to the constructor,
 * with the page count taken from the fragment list.
 */
package com.welrevan.ktl.baselibrary.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentPageAdapter : FragmentPagerAdapter {

    private val fragments: List<Fragment>
    private val titles: Array<String>


    constructor(fm: FragmentManager, fragments: List<Fragment>, mTitles: Array<String>) : super(fm) {
        this.fragments = fragments
        this.titles = mTitles
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged re-query all pages.
     */
    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE
        return -2
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // An empty array gives blank titles; otherwise it must be at least as long as the fragment
        // list.
        return if (titles.isNotEmpty()) titles[position] else ""
    }
}
