package com.renvotix.yhs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.welrevan.ktl.baselibrary.common.BaseApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/**
 * The start command (README): starts the stand-in server on 127.0.0.1 and points the app's
 * base-URL setting at it; Robolectric hosts the app as Android would, creating the application
 * named in the manifest and running its onCreate. Run with `mvn -B -ntp test -Dtest=AppStart`;
 * the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = StubServer.start(0)
        System.setProperty("base_url", server.baseUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("started ${app.javaClass.name}: app component ${(app as BaseApplication).appComponent.javaClass.simpleName}, " +
                "locale ${app.resources.configuration.locales[0]}, server ${server.baseUrl()}")
        server.stop()
    }
}
