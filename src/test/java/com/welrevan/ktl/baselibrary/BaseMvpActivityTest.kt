/*
 * Checks creation order in BaseMvpActivity: ProbeActivity records the activity component's context
 * inside initView, so finding the application there proves the component is built before initView
 * runs. The probe also wires its presenter by hand and the test checks the component's lifecycle
 * and the presenter's network check.
 */
package com.welrevan.ktl.baselibrary

import android.os.Bundle
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseMvpActivityTest {
    class ProbePresenter : BasePresenter<BaseView>()

    class ProbeActivity : BaseMvpActivity<ProbePresenter>() {
        var componentContextAtInitView: Any? = null

        override fun getLayoutId() = R.layout.layout_state_empty

        override fun initView() {
            componentContextAtInitView = mActivityComponent.context
            // The probe creates its presenter itself and sets view, context and lifecycle provider
            // from the component before any use.
            mPresenter = ProbePresenter()
            mPresenter.view = this
            mPresenter.context = mActivityComponent.context
            mPresenter.lifecycleProvider = mActivityComponent.lifecycle
        }

        override fun initData(savedInstanceState: Bundle?) {}
    }

    @Test
    fun activityComponentIsBuiltBeforeInitView() {
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        assertSame(activity.application, activity.componentContextAtInitView)
        // The component's lifecycle provider is the activity itself.
        assertSame(activity, activity.mActivityComponent.lifecycle)
        // The test expects true under Robolectric's default connectivity.
        assertEquals(true, activity.mPresenter.isNetworkAvailable())
    }
}
