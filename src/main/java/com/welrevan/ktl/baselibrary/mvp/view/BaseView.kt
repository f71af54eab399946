package com.welrevan.ktl.baselibrary.mvp.view

/**
 * What every screen offers its presenter: the loading state, toasts and the error text of a
 * failed request.
 */
interface BaseView {
    fun showLoading()

    fun showProgress() {
        showLoading()
    }

    fun hideLoading()

    fun showToast(text: String)

    /**
     * By default the text is shown as a toast. Screens override this to show errors another way.
     */
    fun onError(text: String) {
        showToast(text)
    }
}
