package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

/**
 * The join-request screen, which takes nothing from its REST presenter.
 */
public interface GroupListView extends BaseView {
}
