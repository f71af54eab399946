/*
 * Visitor list screen that, in initView, builds the user center Dagger component to inject its
 * presenter and then attaches itself as that presenter's view. initData calls initErrorView and
 * then showNoMore.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.RepositoryHolderFragment
import com.renvotix.usercenter.view.BaseEmptyView

class VisitorListActivity : BaseMvpActivity<RepositoryHolderFragment>(), BaseEmptyView {



    /**
     * lateinit: reading errorView or emptyView before either is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorView: View

    lateinit var emptyView: View

    private var pageSize = 10


    private fun showNoMore() {

    }

    private fun initErrorView() {

    }

    override fun initData(bundle: Bundle?) {
        initErrorView()
        showNoMore()
    }

    override fun getLayoutId() = R.layout.activity_visitor_list


    override fun initView() {

        DaggerUserCenterComponent.builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        // mPresenter is the instance the inject call just supplied, so this must come after it.
        mPresenter.setView(this)
    }



}
