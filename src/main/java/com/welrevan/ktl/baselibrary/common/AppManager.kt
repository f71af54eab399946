/*
 * Keeps one process-wide stack of activities, reached through the lazily built instance.
 * Activities are pushed and removed as they come and go. finishAll finishes every one of them, and
 * exitApp also ends the process.
 */
package com.welrevan.ktl.baselibrary.common

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

class AppManager private constructor() {
    private val activityStack: Stack<Activity> = Stack()


    fun finishAll() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.capacity()

    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }


    fun exitApp(context: Context) {
        finishAll()
        val dactivityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Background processes of this package are killed before System.exit, so the stack is
        // finished first and nothing runs after exit.
        dactivityMgr.killBackgroundProcesses(context.packageName)
        System.exit(0)


    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    companion object {

        private val singletonHolder = lazy { AppManager() }

        val instance: AppManager
            get() = singletonHolder.value

    }
}
