/*
 * An Observer that hides the view's loading indicator when the stream completes or fails, and
 * hands errors to ExceptionHandle so the view gets a message. It also logs each item.
 */
package com.welrevan.ktl.baselibrary.rx

import android.util.Log

import com.welrevan.ktl.baselibrary.ext.formatOneDecimal
import com.welrevan.ktl.baselibrary.mvp.view.BaseView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//the base subscriber, with the generic
open class BaseSubscriber<T>(private val baseView: BaseView) : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        baseView.hideLoading()
    }

    override fun onError(e: Throwable) {
        Log.e("BaseSubscriber", "onError()" + e.message)
        baseView.hideLoading()
        ExceptionHandle.handleException(baseView, e)
    }

    override fun onNext(o: T) {
        Log.e("BaseSubscriber", "onNext()")
        // A Double item is passed on formatted to one decimal, so 42.37 becomes 42.4.
        if (o is Double) {
            onProgress(formatOneDecimal(o))
        }
    }

    protected fun onProgress(percent: String) {
    }
}
