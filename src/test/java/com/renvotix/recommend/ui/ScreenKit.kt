package com.renvotix.recommend.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvotix.PresenterSupport
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.UserInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starting the recommend screens as their callers do, against the stand-in server, and reading what they show. */
object ScreenKit {
    private var phone = 13700000000L

    /** A new signed-in user whose profile is complete and whose real name is verified, unless told otherwise. */
    fun user(complete: Boolean = true, realName: Boolean = true): UserInfo {
        PresenterSupport.start()
        val info = ImTestKit.restSignIn("${++phone + (System.nanoTime() % 1000) * 1000}")
        SharedPrefsHelper.putInt("isComplete", if (complete) 1 else 0)
        SharedPrefsHelper.putInt("sp_is_real_name", if (realName) 2 else 0)
        return info
    }

    fun use(info: UserInfo) = UserSessionStore.INSTANCE.saveUserInfo(info).also {
        SharedPrefsHelper.putInt("isComplete", 1); SharedPrefsHelper.putInt("sp_is_real_name", 2)
    }

    /** A group the current user founds through POST im/groupInfo (1 group, 2 chamber, 3 club). */
    fun group(name: String, category: Int = 1): String = ImTestKit.community.getGroupInfo(
        toJson2(ApplyEnterGroupReq("北京", "", category, "1号", name, "", 39.9, 116.4, "", "110000", 0))).blockingFirst().groupId

    inline fun <reified T : Activity> launch(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(RuntimeEnvironment.getApplication(), T::class.java)).setup().get().also { idle() }

    fun idle() = ImTestKit.waitFor { true }

    fun until(condition: () -> Boolean) = ImTestKit.waitFor(condition)

    fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun header(activity: Activity): com.welrevan.ktl.baselibrary.widgets.HeaderBar = activity.findViewById(com.renvotix.recommend.R.id.mHeaderBar)

    fun text(view: View): String = (view as TextView).text.toString()

    /** The texts of the list's rows, each row's TextViews joined by "|". */
    fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    fun texts(view: View): String = if (view is TextView) view.text.toString()
        else if (view is android.view.ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|") else ""

    fun click(list: RecyclerView, position: Int, childId: Int = 0) {
        rows(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == 0) row else row.findViewById(childId)).performClick()
        idle()
    }
}
