package com.renvotix.recommend.utils

import android.content.Context
import com.welrevan.ktl.provider.im.ImInitializer

/**
 * Start-up of the recommend module: its chats and groups run on the IM SDK, which is initialised
 * here together with the application.
 */
object RecommendInitializer {
    fun init(context: Context) {
        // This needs the application context the module starts with; the IM work lives in
        // ImInitializer.
        ImInitializer.init2(context)
    }
}
