/*
 * A base fragment for MVP screens. It builds a dependency-injection component from the application
 * and host activity, inflates the subclass layout, shows loading and toast feedback for its
 * presenter, and turns lifecycle and user-visible-hint changes into visibility callbacks.
 * onCreateView runs the setup steps in order, and onViewCreated then calls initData. onResume,
 * onPause and setUserVisibleHint all route through dispatchUserVisible, so subclasses see
 * onResumeVisible and onPauseVisible only while the fragment is both resumed and marked visible.
 */
package com.welrevan.ktl.baselibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.component.ActivityComponent
import com.welrevan.ktl.baselibrary.component.ActivityComponentFactory
import com.welrevan.ktl.baselibrary.holder.ActivityHolder
import com.welrevan.ktl.baselibrary.holder.LifecycleProviderHolder
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.welrevan.ktl.baselibrary.widgets.LoadingDialog
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.FragmentEvent
import javax.inject.Inject

abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {

    /** presenter属性 */
    @Inject
    lateinit var mPresenter: T
    /**
     * Plain alias for mPresenter; reading either before injection has filled it throws.
     */
    var presenter: T get() = mPresenter; set(value) { mPresenter = value }

    lateinit var mActivityComponent: ActivityComponent
    val activityComponent get() = mActivityComponent

    /**
     * 创建Activity级别的依赖注入组件
     */
    private fun showLoading2() {
        // Requires the application to be a BaseApplication, the host to be a FragmentActivity, and
        // this fragment to implement LifecycleProvider of FragmentEvent; otherwise a cast throws.
        mActivityComponent = ActivityComponentFactory.builder()
            .setContextComponent((activity?.application as BaseApplication).appComponent)
            .setActivityModule(ActivityHolder(activity as FragmentActivity))
            .setLifecycleModule(LifecycleProviderHolder(this as LifecycleProvider<FragmentEvent>))
            .build()
    }

    private lateinit var mLoadingDialog: LoadingDialog

    /**
     * 根布局
     */
    private lateinit var parentView:View

    /**
     * 页面是否已经初始化完成
     */
    protected var isPrepared: Boolean = false

    /**
     * 页面是否可见
     */
    protected var isVisibleToUser: Boolean = false
        private set

    //是否第一次加载数据
    protected var isLazyLoaded = false

    /**
     * 初始化
     */
    abstract fun initData(savedInstanceState: Bundle?)

    override fun showToast(text: String) {
        Toast.makeText(activity,text,Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示加载中框
     */
    override fun showLoading() {
        mLoadingDialog.showLoading()
    }

    /**
     * 隐藏加载中框
     */
    override fun hideLoading() {
        mLoadingDialog.hideLoading()
    }

    /**
     * 获取布局文件
     */
    abstract fun getLayoutId():Int

    /**
     * 初始化view
     */
    protected abstract fun initViews()


    /**
     * 可见至不可见
     */
    open fun onPauseVisible() {

    }

    /**
     * 不可见至可见
     */
    open fun onResumeVisible() {

    }

    /**
     * 懒加载
     */
    open fun onLazyLoad() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The component is built first, so it already exists when initViews runs.
        showLoading2()
        initViews()

        // Created per view; showLoading and hideLoading throw if called before onCreateView.
        mLoadingDialog = LoadingDialog.create(context)


        // Inflated without attaching; the framework adds the returned view to container.
        parentView = inflater.inflate(getLayoutId(),container,false)

        return parentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Lifecycle changes count as visibility changes only for a fragment whose hint says it is
        // visible.
        if (userVisibleHint) {
            dispatchUserVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            dispatchUserVisible(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned the view, so initData can reach the inflated views.
        initData(savedInstanceState)
    }

    private fun onVisible() {
        onLazyLoad()
    }

    private fun onInvisible () {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Every switch to visible calls onLazyLoad through onVisible, and every switch to hidden
        // goes to dispatchInvisible.
        if (userVisibleHint) {
            this.isVisibleToUser = true
            onVisible()
        } else {
            this.isVisibleToUser = false
            dispatchInvisible()
        }

        // For example, setting the hint to true while resumed gives onLazyLoad and then
        // onResumeVisible. The same call before resume gives only onLazyLoad, and onResume later
        // delivers onResumeVisible.
        if (isResumed) { //已恢复时才分发可见性变化
            dispatchUserVisible(isVisibleToUser)
        }
    }

    private fun dispatchUserVisible(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            onResumeVisible()
        } else {
            onPauseVisible()
        }
    }

    /**
     * 页面变为不可见时调用
     */
    fun dispatchInvisible(){
        onInvisible()
    }


}
