/*
 * Reads the app's version name from the package manager through the application context held by
 * BaseApplication; any exception is printed and the method answers "0" instead.
 */
package com.welrevan.ktl.baselibrary.utils

import com.welrevan.ktl.baselibrary.common.BaseApplication

/**
 * description: app版本获取
 */
object AppVersion {
    @JvmField
    val instance = this


    fun getVersionName(): String {
        try {
            val packInfo = BaseApplication.context.packageManager.getPackageInfo(
                BaseApplication.context.packageName, 0
            )
            return packInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            return "0"
        }
    }
}
