package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import java.io.File
import java.util.Locale

/** Measures and clears the app's cached files. */
object CacheUtils {
    /** The size of a folder and everything in it, e.g. "0B", "12.50KB", "3.00MB". */
    fun getCacheSize(dir: File?): String {
        val size = folderSize(dir).toDouble()
        val units = arrayOf("KB", "MB", "GB")
        // Under 1024 bytes the size is given in whole bytes. For example, 12800 bytes gives
        // 12.50KB and 3145728 gives 3.00MB.
        if (size < 1024) return "${size.toLong()}B"
        var value = size / 1024
        var unit = 0
        // Stops at GB, so very large sizes read like 2048.00GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2f%s", value, units[unit])
    }

    /** Empties the cache folders and the external files folder where downloads are kept. */
    fun clearAllCache(context: Context) {
        listOf(context.cacheDir, context.externalCacheDir, context.getExternalFilesDir(null)).forEach { dir ->
            dir?.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    private fun folderSize(file: File?): Long = when {
        // listFiles returns null for a folder that cannot be read, and that folder counts as 0.
        file == null || !file.exists() -> 0
        file.isFile -> file.length()
        else -> file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }
}
