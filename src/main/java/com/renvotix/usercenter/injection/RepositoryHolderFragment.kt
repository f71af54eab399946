package com.renvotix.usercenter.injection

import com.renvotix.usercenter.service.UserCenterApi
import com.renvotix.usercenter.view.BaseEmptyView
import com.welrevan.ktl.baselibrary.mvp.BasePresenter

/**
 * The presenter of the visitor list (DaggerUserCenterComponent calls it VisitorPresenter); the
 * screen only attaches itself, it asks for nothing yet.
 */
class RepositoryHolderFragment : BasePresenter<BaseEmptyView>() {

    /**
     * Set by VisitorPresenterInjector after construction; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userService: UserCenterApi
}
