/*
 * Sets up the app process in onCreate and then handles configuration changes and crashes. onCreate
 * builds the dependency component and fills the companion's static context, instance and handler.
 * It applies the saved language, starts the location, map, routing, database, debugging and
 * logging libraries, and installs a crash handler. Activities can also be tracked in a local list,
 * and removeAllActivity finishes them all and kills the process. Any uncaught exception goes
 * through restartApp, which schedules a relaunch and then kills the process.
 */
package com.welrevan.ktl.baselibrary.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Process
import android.os.Vibrator
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.SDKInitializer
import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.component.AppComponent
import com.welrevan.ktl.baselibrary.component.DaggerAppComponent
import com.welrevan.ktl.baselibrary.holder.ApplicationContextHolder
import com.welrevan.ktl.baselibrary.location.LocationService
import com.welrevan.ktl.baselibrary.utils.LocaleUtils
import com.facebook.stetho.Stetho
import com.orhanobut.logger.Logger
import com.orhanobut.logger.AndroidLogAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.TIMManager
import com.tencent.qalsdk.sdk.MsfSdkUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import org.litepal.LitePal

open class BaseApplication : Application() {
    /**
     * Filled in onCreate, so addActivity and the other list methods must not be called before the
     * application is created.
     */
    private lateinit var mActivityList: MutableList<Activity>
    lateinit var appComponent: AppComponent
    //定位相关
    lateinit var locationService: LocationService
    //震动相关
    lateinit var mVibrator: Vibrator


    /**
     * Set as the default handler for every thread at the end of onCreate. The thread and the
     * throwable are ignored, and each crash leads straight to a restart.
     */
    var exceptionHandler = Thread.UncaughtExceptionHandler { _, _ -> restartApp() }


    private fun getAppLanguage(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val prefKey = context.resources.getString(R.string.app_language_pref_key)
        // If no language was ever saved under the key, this falls back to the device locale's
        // language code, for example "en".
        return preferences.getString(prefKey, Locale.getDefault().language)
    }

    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }

    private fun initAppInjection() {
        appComponent = DaggerAppComponent
                .builder()
                .setContextModule(ApplicationContextHolder(this))
                .build()
    }


    /**
     * isLoggable always returns false, so any message sent to Logger through this adapter is
     * dropped and never printed.
     */
    class QuietLogAdapter internal constructor() : AndroidLogAdapter() {

        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false
        }
    }

    private fun onLanguageChange() {

        Logger.d("baseappliction" + getAppLanguage(this))
        // The stored code is normalized before it is applied, and this runs again on every
        // configuration change so a system change cannot override the saved choice.
        LocaleUtils.setLanguage(this, LocaleUtils.normalizeLanguage(getAppLanguage(this)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // onLanguageChange runs after super, so the saved language is applied again after the
        // framework has handled the new configuration.
        onLanguageChange()
    }

    override fun onCreate() {
        super.onCreate()
        mActivityList = ArrayList()
        initAppInjection()
        // The static context must be assigned before LitePal.initialize and Stetho below, because
        // both read it.
        context = this
        instance = this
        handler = Handler()
        mainThreadId = Process.myTid()
        // The saved language is applied before the libraries below are set up.
        onLanguageChange()
        locationService = LocationService(applicationContext)
        mVibrator = applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        //初始化百度地图
        SDKInitializer.initialize(applicationContext)
        // ARouter's log and debug modes only take effect when they are switched on before
        // ARouter.init.
        ARouter.openLog()
        ARouter.openDebug()
        RouteTables.register()
        ARouter.init(this)
        //初始化LitePal
        LitePal.initialize(context)

        Stetho.initializeWithDefaults(context)
        Logger.addLogAdapter(BaseApplication.QuietLogAdapter())


        // The offline push listener is registered only in the main process. Only notifications
        // whose group option is ReceiveAndNotify are shown, with the launcher icon.
        if (MsfSdkUtils.isMainProcess(this)) {
            //处理离线消息
            TIMManager.getInstance().setOfflinePushListener({ notification ->
                if (notification.groupReceiveMsgOpt ==
                        TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                    notification.doNotify(applicationContext, R.mipmap.ic_launcher)
                }
            })

        }

        // This is installed last, so a crash during the setup above does not go through
        // restartApp.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)

    }

    @SuppressLint("WrongConstant")
    private fun restartApp(){

        val intent = Intent()
        intent.component = ComponentName("com.renvotix.usercenter", "com.renvotix.yhs.ui.LoginActivity")
        // Request code 0 is used, so the same PendingIntent is used each time this runs.
        val restartIntent =PendingIntent.getActivity(applicationContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            val toast = Toast.makeText(this, "程序异常，即将重启", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: RuntimeException) {
            // A thread without a looper cannot show a toast; the restart below still goes ahead.
            e.printStackTrace()
        }

        val mgr = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm uses wall-clock time and fires 1000 ms after now. For example, a crash at time
        // T relaunches the login activity at T+1000. The process is killed right away, so the
        // alarm is what brings the app back.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent)
        Process.killProcess(Process.myPid())

    }


    fun addActivity(activity: Activity) {
        // Duplicates are skipped, so an activity that is added twice is stored once.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity)
        }
    }

    fun removeActivity(activity: Activity?) {
        // Untracked or null activities are ignored. Only tracked ones are removed from the list
        // and finished.
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity)
            activity?.finish()
        }
    }


    fun removeAllActivity() {
        for (activity in mActivityList) {
            if (activity != null) {
                activity.finish()
            }
        }
        // Once every tracked activity has been asked to finish, the whole process is killed, so
        // nothing tracked survives.
        Process.killProcess(Process.myPid())
    }

    companion object {
        lateinit var context: Context
        lateinit var instance: BaseApplication
        lateinit var handler: Handler
        private var mainThreadId: Int = 0


        /**
         * Runs once when the class is loaded, so every SmartRefreshLayout created later gets a
         * classic header and footer with the Translate spinner style unless it sets its own.
         */
        init {
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator({ context: Context, _: RefreshLayout ->
                ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
            })
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
                //指定为经典Footer
                ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
            }
        }

    }
}
