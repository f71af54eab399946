package com.welrevan.ktl.baselibrary.mvp

import android.content.Context
import android.net.ConnectivityManager
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * Base of every presenter: the screen attaches itself as the view, and the Dagger injectors set the
 * lifecycle the requests are bound to and the context.
 */
open class BasePresenter<V : BaseView> {
    lateinit var view: V

    lateinit var lifecycleProvider: LifecycleProvider<*>

    lateinit var context: Context

    /**
     * True when the device has a connected network; presenters skip their request otherwise.
     */
    fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
