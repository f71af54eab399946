package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

/**
 * The group's profile editor.
 */
public interface GroupInfoView extends BaseView {
    /** The group's profile was saved. */
    void onUpdateSuccess(String result);
}
