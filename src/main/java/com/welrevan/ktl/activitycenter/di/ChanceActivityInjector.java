/*
 * Contract for filling the injected fields of eleven screens, one method per activity or fragment
 * type. ChanceComponentImpl implements every method by passing the target to a members injector
 * built for that type.
 */
package com.welrevan.ktl.activitycenter.di;

import com.renvotix.chance.ui.activity.ChanceDetailActivity;
import com.renvotix.chance.ui.activity.ChanceListActivity;
import com.renvotix.chance.ui.activity.MyChanceActivity;
import com.renvotix.chance.ui.activity.PublicChanceActivity;
import com.renvotix.chance.ui.activity.PublicChanceInfoActivity;
import com.renvotix.chance.ui.fragment.BrowseHistoryFragment;
import com.renvotix.chance.ui.fragment.ChanceFragment;
import com.renvotix.chance.ui.fragment.ChanceListFragment;
import com.renvotix.chance.ui.fragment.ChanceListFragment2;
import com.renvotix.chance.ui.fragment.ChanceListFragment3;
import com.renvotix.chance.ui.fragment.MyCollectFragment;

public interface ChanceActivityInjector {

    /**
     * Each method returns nothing; the target is filled in place.
     */
    void injectChanceDetail(ChanceDetailActivity target);

    void injectChanceList(ChanceListActivity target);

    void injectMyChance(MyChanceActivity target);

    void injectPublicChance(PublicChanceActivity target);

    void injectPublicChanceInfo(PublicChanceInfoActivity target);

    void injectBrowseHistory(BrowseHistoryFragment target);

    void injectChanceListFragment(ChanceListFragment target);

    void injectChanceFragment(ChanceFragment target);

    void injectChanceListFragment2(ChanceListFragment2 target);

    void injectChanceListFragment3(ChanceListFragment3 target);

    void injectMyCollect(MyCollectFragment target);
}
