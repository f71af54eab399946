/*
 * Crash handling for the whole process. start() saves the settings and installs this object as the
 * default uncaught-exception handler. The handler then logs, optionally schedules an alarm that
 * reopens an activity, and kills the process.
 */
package com.welrevan.ktl.baselibrary.common

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log

/**
 * Takes over uncaught exceptions once the app has started: the error is logged (in full when
 * debugging) and, when restarting is on, the given activity is scheduled to start again after the
 * delay before the process ends.
 */
class AppInitializer private constructor() : Thread.UncaughtExceptionHandler {
    private lateinit var application: Application
    private var debug = false
    private var restart = false
    private var restartDelay = 0L
    private var restartActivity: Class<out Activity>? = null

    companion object {
        /**
         * A Kotlin lazy delegate creates the single instance on first access and is synchronized
         * by default, so all callers share it.
         */
        val instance: AppInitializer? by lazy { AppInitializer() }
    }

    fun start(application: Application, debug: Boolean, restart: Boolean, restartDelay: Long, restartActivity: Class<out Activity>) {
        this.application = application
        this.debug = debug
        this.restart = restart
        this.restartDelay = restartDelay
        this.restartActivity = restartActivity
        // The handler is installed only after every field is set, so a crash can never reach it
        // with application uninitialised. Any earlier default handler is replaced, not called.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (debug) Log.e("AppInitializer", "uncaught exception in " + thread.name, throwable)
        else Log.e("AppInitializer", "uncaught exception: $throwable")
        if (restart) {
            // NEW_TASK is needed to start an activity from the Application context; CLEAR_TASK
            // drops the crashed task's back stack.
            val intent = Intent(application, restartActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val pending = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            val alarms = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC uses wall-clock time and does not wake a sleeping device. For example,
            // restartDelay 2000 fires two seconds after the crash.
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + restartDelay, pending)
        }
        // The process ends whether or not restart is on, so the alarm is the only way back into
        // the app.
        Process.killProcess(Process.myPid())
    }
}
