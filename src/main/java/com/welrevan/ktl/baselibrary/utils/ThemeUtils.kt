package com.welrevan.ktl.baselibrary.utils

import com.welrevan.ktl.baselibrary.R

/**
 * The themes the user can pick from, indexed by UserPrefs.getThemeIndex (17 when none is saved):
 * each row holds the day theme, then the night theme.
 */
object ThemeUtils {
    /**
     * All 18 rows hold the same pair, so every index from 0 to 17 gives the same day and night
     * theme.
     */
    val themes: Array<IntArray> = Array(18) { intArrayOf(R.style.AppTheme, R.style.AppTheme_Night) }
}
