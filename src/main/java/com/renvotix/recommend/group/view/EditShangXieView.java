package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

/**
 * The chamber's profile editor.
 */
public interface EditShangXieView extends BaseView {
    /** The chamber's profile was saved. */
    void onUpdateResult(String result);
}
