/*
 * Plain Handler on the creating thread's Looper, used for delayed posts.
 */
package com.renvotix.recommend.ui.fragment

import android.os.Handler

class DelayHandler internal constructor() : Handler()
