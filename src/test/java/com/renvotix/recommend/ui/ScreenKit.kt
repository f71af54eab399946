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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import android.Manifest
import android.net.Uri
import android.provider.MediaStore
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import java.io.File

/** Starting the recommend screens as their callers do, against the stand-in server, and reading what they show. */
object ScreenKit {
    /**
     * Each user() moves this base up by one.
     */
    private var phone = 13700000000L

    /** A new signed-in user whose profile is complete and whose real name is verified, unless told otherwise. */
    fun user(complete: Boolean = true, realName: Boolean = true): UserInfo {
        PresenterSupport.start()
        // With 13700000001 and nanoTime % 1000 = 123 the phone is 13700123001; the counter keeps
        // users apart within a run, the nanoTime part across runs against the same server.
        val info = ImTestKit.restSignIn("${++phone + (System.nanoTime() % 1000) * 1000}")
        SharedPrefsHelper.putInt("isComplete", if (complete) 1 else 0)
        // 2 marks the real name as verified, 0 as not.
        SharedPrefsHelper.putInt("sp_is_real_name", if (realName) 2 else 0)
        return info
    }

    /**
     * Switching users only saves the session; the flags are reset to complete and verified for
     * whoever is switched to.
     */
    fun use(info: UserInfo) = UserSessionStore.INSTANCE.saveUserInfo(info).also {
        SharedPrefsHelper.putInt("isComplete", 1); SharedPrefsHelper.putInt("sp_is_real_name", 2)
    }

    /** A group the current user founds through POST im/groupInfo (1 group, 2 chamber, 3 club). */
    fun group(name: String, category: Int = 1): String = ImTestKit.community.getGroupInfo(
        toJson2(ApplyEnterGroupReq("北京", "", category, "1号", name, "", 39.9, 116.4, "", "110000", 0))).blockingFirst().groupId

    /**
     * The class is set on the intent here, so callers pass only extras; setup runs through resume
     * and then pending work is drained.
     */
    inline fun <reified T : Activity> launch(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(RuntimeEnvironment.getApplication(), T::class.java)).setup().get().also { idle() }

    fun idle() = ImTestKit.waitFor { true }

    fun until(condition: () -> Boolean) = ImTestKit.waitFor(condition)

    /**
     * Each call removes the intent it returns; null when nothing more was started.
     */
    fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun header(activity: Activity): com.welrevan.ktl.baselibrary.widgets.HeaderBar = activity.findViewById(com.renvotix.recommend.R.id.mHeaderBar)

    fun text(view: View): String = (view as TextView).text.toString()

    /** The texts of the list's rows, each row's TextViews joined by "|". */
    fun rows(list: RecyclerView): List<String> {
        // A fixed tall layout makes every row a child, including rows past the screen; rows beyond
        // 20000 pixels would still be missed.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    fun texts(view: View): String = if (view is TextView) view.text.toString()
        else if (view is android.view.ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|") else ""

    fun click(list: RecyclerView, position: Int, childId: Int = 0) {
        // Laying the list out first makes the view holder for the position exist.
        rows(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == 0) row else row.findViewById(childId)).performClick()
        idle()
    }

    /** A picture file, as the camera or gallery leaves one. */
    fun picture(): File = File(RuntimeEnvironment.getApplication().cacheDir, "p${System.nanoTime()}.png")
        .apply { writeBytes(Base64PNG) }

    private val Base64PNG = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0)

    /** Picks "拍照" in the image sheet and answers as the camera app: the file the capture intent names is written. */
    fun takePhoto(activity: Activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // FileProvider keeps each authority's roots, and each test has a storage directory of its own
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(0) }
        idle()
        val capture = shadowOf(activity).nextStartedActivityForResult
        // the camera writes the file behind the FileProvider uri ("external" is the storage root in file_paths)
        val out = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // A uri path of "/external/a/b.png" becomes a/b.png under the storage directory.
        File(android.os.Environment.getExternalStorageDirectory(), out.path!!.removePrefix("/external/")).writeBytes(picture().readBytes())
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        idle()
    }

    /** Picks "相册" in the image sheet and answers as the gallery with one picture. */
    fun pickPhoto(activity: Activity) {
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(1) }
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The gallery's answer carries the file uri as its data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        idle()
    }

    /** Answers the location picker the screen opened with the place chosen there. */
    fun choosePlace(activity: Activity, name: String) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        val poi = PoiInfo().apply { this.name = name; address = name; city = "北京"; location = LatLng(39.91, 116.41) }
        // The picker answers with result code 2001, not RESULT_OK, and the place under
        // "select_address".
        shadowOf(activity).receiveResult(picker.intent, 2001, Intent().putExtra("select_address", poi))
        idle()
    }

    /** Clicks the view showing exactly this text in the activity's window. */
    fun clickText(activity: Activity, text: String) {
        // Depth-first; the first match in child order wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
        idle()
    }
}
