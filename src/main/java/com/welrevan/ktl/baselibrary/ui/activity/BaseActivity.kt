/*
 * Serves as the base for the app's activities. Before anything else it wraps the context with a
 * locale looked up under a preference key. In onCreate it registers the instance with AppManager
 * and the application, applies a theme from the stored theme index and night-mode flag, inflates
 * the subclass layout and colours the status bar.
 */
package com.welrevan.ktl.baselibrary.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import cn.ycbjie.ycstatusbarlib.a.c_2
import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.common.AppManager
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.utils.LocaleUtils
import com.welrevan.ktl.baselibrary.utils.ThemeUtils
import com.welrevan.ktl.baselibrary.utils.UserPrefs
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val languageKey = newBase.getString(R.string.app_language_pref_key)
        super.attachBaseContext(LocaleUtils.wrapContext(newBase, languageKey))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.instance.addActivity(this)
        (application as BaseApplication).addActivity(this)

        getLayoutId()
        // ThemeUtils.themes is indexed first by the stored theme index, then by column 1 in night
        // mode or 0 otherwise; for example, index 2 in night mode picks themes[2][1].
        val themeName = ThemeUtils.themes[UserPrefs.getThemeIndex(this)][if (UserPrefs.isNightMode()) 1 else 0]
        setTheme(themeName)
        setContentView(getLayoutId())

        applyStatusBarColor()
    }

    abstract fun getLayoutId(): Int
    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.removeActivity(this)
    }

    /**
     * Subclasses can override this to use another colour or skip the call; the default passes the
     * white colour resource value to c_2.a.
     */
    open fun applyStatusBarColor() {
        c_2.a(this, ContextCompat.getColor(this, R.color.white))
    }
}
