/*
 * Feeds single-item Observables through flatMapBase, flatMapBoolean and BaseSubscriber and records
 * what reaches a BaseView in call order. It checks three paths: a non-success code, a success code
 * and a transport failure.
 */
package com.welrevan.ktl.baselibrary

import com.welrevan.ktl.baselibrary.data.protocol.BaseResp
import com.welrevan.ktl.baselibrary.ext.flatMapBase
import com.welrevan.ktl.baselibrary.ext.flatMapBoolean
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class RxErrorPathTest {
    private class RecordingView : BaseView {
        val events = ArrayList<String>()
        override fun showLoading() { events.add("show") }
        override fun hideLoading() { events.add("hide") }
        override fun showToast(text: String) { events.add("toast:$text") }
    }

    /**
     * Observable.just and Observable.error emit on subscribe in the calling thread, so the view's
     * events and the items are complete when this returns.
     */
    private fun <T> deliver(source: Observable<T>): Pair<RecordingView, List<T>> {
        val view = RecordingView()
        val items = ArrayList<T>()
        source.subscribe(object : BaseSubscriber<T>(view) {
            override fun onNext(o: T) { items.add(o) }
        })
        return view to items
    }

    @Test
    fun nonSuccessCodeReachesTheViewAsItsMessage() {
        // Code 1001 is not success: loading is hidden, the response's message is shown as a toast
        // and no item is delivered.
        val (view, items) = deliver(Observable.just(BaseResp(1001, "no such user", null as String?)).flatMapBase())
        assertEquals(listOf("hide", "toast:no such user"), view.events)
        assertEquals(0, items.size)
    }

    @Test
    fun successCodeDeliversTheResult() {
        // Code 200 delivers the data field as the item and only hides loading.
        val (view, items) = deliver(Observable.just(BaseResp(200, "", "token")).flatMapBase())
        assertEquals(listOf("token"), items)
        assertEquals(listOf("hide"), view.events)
        // flatMapBoolean turns a 200 response with null data into a single true.
        val (_, flags) = deliver(Observable.just(BaseResp(200, "", null as String?)).flatMapBoolean())
        assertEquals(listOf(true), flags)
    }

    @Test
    fun transportFailuresGetTheirOwnMessages() {
        // A ConnectException never reaches onNext; the view gets hide and then the fixed message
        // 连接失败.
        val (view, _) = deliver(Observable.error<String>(ConnectException()))
        assertEquals(listOf("hide", "toast:连接失败"), view.events)
    }
}
