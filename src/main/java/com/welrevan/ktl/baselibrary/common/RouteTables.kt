package com.welrevan.ktl.baselibrary.common

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * Hands ARouter the route tables that arouter-compiler generates, ARouter's own and the app's, the
 * way the arouter-register plugin does in an Android build; ARouter's own search of the dex files
 * finds nothing on a JVM host.
 */
object RouteTables {
    private val TABLES = arrayOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$app", "Providers\$\$app")

    fun register() {
        // register is private in LogisticsCenter, hence reflection. It is static, so invoke gets
        // null as its receiver.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        // For example, the table "Root\$\$app" becomes the class name ending in
        // ARouter$$Root$$app.
        for (table in TABLES) register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table")
    }
}
