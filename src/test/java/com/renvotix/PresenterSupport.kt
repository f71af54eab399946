package com.renvotix

import com.renvotix.usercenter.TestServer
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import java.lang.reflect.Proxy

/**
 * What presenter tests share: requests run on the calling thread, a resumed activity gives the
 * lifecycle, and a view of any interface records each call by method name.
 */
object PresenterSupport {
    class LifecycleActivity : RxAppCompatActivity()

    fun start(): RxAppCompatActivity {
        /**
         * Touching the object brings the server up before any request is made.
         */
        TestServer.server
        /**
         * Trampoline runs work on the calling thread, so a result is delivered before the request
         * call returns.
         */
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        /**
         * setup drives the activity through create, start and resume, so presenters bound to it
         * see a live lifecycle.
         */
        return Robolectric.buildActivity(LifecycleActivity::class.java).setup().get()
    }

    class Recorder<V>(type: Class<V>) {
        val calls = ArrayList<Pair<String, List<Any?>>>()
        val view: V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls.add(method.name to (args?.toList() ?: emptyList()))
            // Every call returns null, so the view interface's methods must return void or an
            // object type.
            null
        })

        fun names() = calls.map { it.first }

        @Suppress("UNCHECKED_CAST")
        fun <T> arg(name: String, index: Int = 0) = calls.last { it.first == name }.second[index] as T
    }
}
