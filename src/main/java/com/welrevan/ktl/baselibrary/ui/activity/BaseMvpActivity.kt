package com.welrevan.ktl.baselibrary.ui.activity

import android.os.Bundle
import android.widget.Toast
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.component.ActivityComponent
import com.welrevan.ktl.baselibrary.component.ActivityComponentFactory
import com.welrevan.ktl.baselibrary.holder.ActivityHolder
import com.welrevan.ktl.baselibrary.holder.LifecycleProviderHolder
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.welrevan.ktl.baselibrary.widgets.LoadingDialog

abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {
    lateinit var mPresenter: T
    var presenter: T get() = mPresenter; set(value) { mPresenter = value }
    lateinit var mActivityComponent: ActivityComponent
    val activityComponent get() = mActivityComponent
    private lateinit var mLoadingDialog: LoadingDialog

    protected abstract fun initView()

    /**
     * The application object must be a BaseApplication, or this cast throws.
     */
    private fun initActivityComponent() {
        mActivityComponent = ActivityComponentFactory.builder().setContextComponent((application as BaseApplication).appComponent)
                .setActivityModule(ActivityHolder(this))
                .setLifecycleModule(LifecycleProviderHolder(this))
                .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is built before initView so subclasses can inject mPresenter there. The
        // loading dialog is created only after initView, so showLoading and hideLoading must not
        // be called from initView. initData runs last, once everything above is set up.
        this.initActivityComponent()
        this.initView()
        mLoadingDialog = LoadingDialog.create(this)
        initData(savedInstanceState)
    }

    abstract fun initData(savedInstanceState: Bundle?)

    override fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        mLoadingDialog.showLoading()
    }

    /**
     * A request's progress is the loading dialog, whatever a screen makes of showLoading.
     */
    override fun showProgress() {
        mLoadingDialog.showLoading()
    }

    /**
     * 隐藏加载框
     */
    override fun hideLoading() {
        mLoadingDialog.hideLoading()
    }
}
