/*
 * Sets up the application process. attachBaseContext installs multidex and the Tinker hook before
 * onCreate runs. onCreate then initialises the recommend module, MobSDK, and Bugly with its Beta
 * upgrade and hotfix settings, and finally starts AppInitializer with LaunchActivity.
 */
package com.renvotix.yhs

import android.content.Context
import android.os.Environment
import androidx.multidex.MultiDex
import com.welrevan.ktl.baselibrary.common.AppInitializer
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.mob.MobSDK
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.renvotix.recommend.utils.RecommendInitializer
import com.renvotix.yhs.ui.LaunchActivity

class MyApplication : BaseApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        //多dex方案加入SDK
        MultiDex.install(base)
        // Runs right after MultiDex.install, so the hotfix hook is in place before onCreate.
        Beta.installTinker()
    }
    override fun onCreate() {
        super.onCreate()
        RecommendInitializer.init(this)
        MobSDK.init(this, "", "")
        Bugly.init(applicationContext, "", false)
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        // The upgrade check waits 1 * 1000L = 1000 ms; downloaded packages go to the public
        // Downloads directory.
        Beta.initDelay = 1 * 1000L
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        Beta.autoDownloadOnWifi = true
        Beta.enableHotfix = true
        Beta.enableNotification = true
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.mipmap.ic_launcher
        AppInitializer.instance?.start(this,
                false, true, 1 * 1000L, LaunchActivity::class.java
        )
    }
}
