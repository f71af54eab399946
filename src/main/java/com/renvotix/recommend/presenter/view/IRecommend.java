package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

/**
 * The chat screen as the view of its REST presenter.
 */
public interface IRecommend extends BaseView {
}
