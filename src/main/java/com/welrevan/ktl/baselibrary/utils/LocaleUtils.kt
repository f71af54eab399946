/*
 * Maps short language codes to Locales and applies them to Android configurations. resolveLocale
 * is the shared step. It stores a supported code in the default preferences, or falls back to the
 * system locale or English. setLanguage updates the given context's resources in place.
 * wrapContext returns a new configuration context on Android N and later, and returns the context
 * unchanged below that.
 */
package com.welrevan.ktl.baselibrary.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import com.welrevan.ktl.baselibrary.R
import java.util.HashMap
import java.util.Locale

/**
 * description: 语言切换
 */

object LocaleUtils {
    /**
     * Keys are the codes callers pass in. "zh-hant" and "zh" map to locales that share the
     * language "zh".
     */
    private var SUPPORT_LANGUAGES = HashMap<String, Locale>().apply {
        put("en", Locale.ENGLISH)
        put("zh", Locale.SIMPLIFIED_CHINESE)
        put("zh-hant", Locale.TRADITIONAL_CHINESE)
        put("fr", Locale.FRANCE)
        put("de", Locale.GERMAN)
        put("hi", Locale("hi", "IN"))
        put("it", Locale.ITALIAN)
    }

    private fun isSupported(language: String): Boolean {
        return SUPPORT_LANGUAGES.containsKey(language)
    }

    private fun resolveLocale(context: Context?, language: String): Locale {
        if (isSupported(language)) {
            // Only supported codes are persisted, under the key named by
            // R.string.app_language_pref_key. commit writes synchronously before the locale is
            // returned.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context ?. resources ?. getString(R.string.app_language_pref_key), language).commit()
            Log.e("fwe", "language" + language)
            return SUPPORT_LANGUAGES[language]!!
        }
        // For an unsupported code, the system locale is kept whole, region included, if its
        // language matches any supported locale's language. For example, "xx" on a fr_CA device
        // returns fr_CA. Otherwise the result is English.
        val systemLocale = Locale.getDefault()
        for (key in SUPPORT_LANGUAGES.keys) {
            if (TextUtils.equals(SUPPORT_LANGUAGES[key]?.language, systemLocale.language)) {
                return systemLocale
            }
        }
        return Locale.ENGLISH
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createLocalizedContext(context: Context, language: String): Context {

        val res = context.resources

        val locale = resolveLocale(context, language)

        val configuration = res.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        }
        // N and later use a LocaleList. Older versions set the legacy single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        } else {
            configuration.locale = locale
        }

        // This gives a new Context with the localized configuration. It is applied through
        // createConfigurationContext rather than by updating the resources in place.
        return context.createConfigurationContext(configuration)
    }

    fun normalizeLanguage(language: String): String {
        // Unsupported codes become "en". Nothing is stored here.
        return if (isSupported(language)) language else "en"
    }

    fun setLanguage(context: Context?, newLanguage: String) {
        val resources = context?.resources
        val configuration = resources?.configuration
        val locale = resolveLocale(context, newLanguage)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration?.setLocale(locale)
        } else {
            configuration?.locale = locale
        }
        // The configuration object is mutated and pushed back into the same Resources, so strings
        // loaded afterwards from this context follow the new locale.
        resources?.updateConfiguration(configuration, resources?.displayMetrics)
    }

    /**
     * Below N, the context is returned untouched and the language is not resolved or stored. Only
     * setLanguage changes the locale there.
     */
    fun wrapContext(context: Context, language: String): Context {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createLocalizedContext(context, language)
        } else {
            context
        }
    }
}
