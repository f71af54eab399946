/*
 * Reads and writes a few user settings in the app's default shared preferences: theme index, night
 * mode and login phone.
 */
package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import android.preference.PreferenceManager
import com.welrevan.ktl.baselibrary.common.BaseApplication

object UserPrefs {

    fun getThemeIndex(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("ThemeIndex", 17)
    }

    fun saveLoginPhone(context: Context, phone: String) {
        // apply writes asynchronously, unlike the commit calls used elsewhere.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("loginPhone", phone).apply()
    }

    fun isNightMode(): Boolean {
        // This uses BaseApplication.context, so it needs no Context argument.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.context)
                .getBoolean("pNightMode", false)
    }

    fun getLoginPhone(context: Context): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("loginPhone", "")
    }
}
