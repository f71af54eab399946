package com.renvotix.recommend.group

import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.renvotix.recommend.presenter.view.IRecommend

/**
 * The chat screen's REST presenter; despite its name it is no screen. The chat itself runs over
 * the IM SDK through ChatPresenter.
 */
class RecommendActivity : BasePresenter<IRecommend>()
