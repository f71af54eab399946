/*
 * Checks BaseApplication under Robolectric: start-up ties the app component and the static context
 * to the same application instance, and a language saved in default shared preferences is applied
 * on a configuration change.
 */
package com.welrevan.ktl.baselibrary

import android.content.res.Configuration
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.welrevan.ktl.baselibrary.common.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun startBuildsTheAppComponentAndTheSharedState() {
        // Both must be this very instance, not an equal copy.
        assertSame(app, app.appComponent.context)
        assertSame(app, BaseApplication.context)
        // No assertion follows: the test only requires that starting and stopping the location
        // service does not throw.
        app.locationService.start()
        app.locationService.stop()
    }

    @Test
    fun storedLanguageIsApplied() {
        // commit writes synchronously, so "de" is stored before onConfigurationChanged runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.app_language_pref_key), "de").commit()
        app.onConfigurationChanged(Configuration(app.resources.configuration))
        assertEquals(Locale.GERMAN, app.resources.configuration.locales[0])
    }
}
