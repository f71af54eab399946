/*
 * Drives the publish screen through its validation checks and then through one full, successful
 * publish. open starts the scheduler hooks and a signed-in user, navigates by route, and launches
 * the Intent that navigation started, so the screen receives exactly what the router built.
 * publishSays taps publish and returns the latest toast, which is where the screen's checks
 * report. everyCheckInOrder fills one field at a time and expects the next check's message, so its
 * step order follows the order of the screen's checks. The second test fills every field, passes
 * through the address and rich-text screens, previews, publishes, and reads the result back from
 * the server.
 */
package com.renvotix.activitycenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.renvotix.activitycenter.ui.activity.CreateHuodongActivity
import com.renvotix.activitycenter.ui.activity.RichTextActivity
import kotlinx.android.synthetic.main.activity_create_huodong.*
import kotlinx.android.synthetic.main.activity_rich_text.mEditor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.util.Calendar

/** The publish screen as the "+" menu opens it (ARouter /activity/createActivity). */
@RunWith(RobolectricTestRunner::class)
class CreateEventTest {
    /**
     * Holds the current year, so picks of year+1 to year+3 always lie in the future, while the
     * pick of 2000 always lies in the past.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)
    private lateinit var screen: CreateHuodongActivity

    @Before
    fun open() {
        EventKit.start()
        EventKit.signIn()
        val app = RuntimeEnvironment.getApplication()
        // The screen is not launched directly. The started Intent is taken from the application's
        // shadow below, so whatever component and extras the router resolves are exactly what the
        // screen receives.
        ARouter.getInstance().build("/activity/createActivity").navigation(app) // ARouter keeps the first test's app
        val intent = shadowOf(app).nextStartedActivity
        screen = launch(CreateHuodongActivity::class.java, intent)
    }

    /**
     * Returns null if no toast was ever shown. If publish shows nothing, the previous toast comes
     * back again, so each expected message differs from the one before it.
     */
    private fun publishSays(): String? { click(screen.mPublicTv); return toast() }

    /** Picks a time on the wheels the time field opens (year, month, day, hour, minute) and submits it. */
    private fun pickTime(field: TextView, y: Int) {
        click(field)
        val content = screen.findViewById<android.view.ViewGroup>(android.R.id.content)
        // Only the first NumberPicker under the content view is set; every other wheel keeps its
        // initial value. The picker must appear inside the activity's own view tree to be found
        // from android.R.id.content.
        find(content, NumberPicker::class.java)[0].value = y
        // The confirm button is found by its label text. first throws if no TextView carries that
        // text.
        click(find(content, TextView::class.java).first { it.text == "确定" })
    }

    /** The cover is picked from the album; the picture is handed back in the file the screen names for its crop. */
    private fun takeCover() {
        click(screen.mPublicityPicIv)
        // Item 1 of the dialog is the album choice, as the ACTION_PICK check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idle()
        // nextStartedActivityForResult takes the recorded start off its queue, so a second call
        // would return a later one.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The bytes are arbitrary. The upload only needs a readable file, and the second test
        // later checks that a /files/ URL was stored.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "cover.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // receiveResult matches this pick Intent to its original request, so the screen's result
        // handler receives the right request code.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
    }

    @Test
    fun everyCheckInOrder() {
        assertEquals("活动宣传图不能为空", publishSays())
        takeCover()
        assertEquals("活动主题不能为空", publishSays())
        screen.mThemeEt.setText("读书会")
        assertEquals("开始时间不能为空", publishSays())
        pickTime(screen.mStartTimeTv, 2000)
        // This message appears as soon as the past time is confirmed, not when publish is tapped,
        // so the toast is read directly.
        assertEquals("开始时间必须在当前时间之后", toast())
        pickTime(screen.mStartTimeTv, year + 2)
        assertEquals("结束时间不能为空", publishSays())
        pickTime(screen.mEndTimeTv, year + 1)
        assertEquals("结束时间必须在开始时间之后", toast())
        pickTime(screen.mEndTimeTv, year + 3)
        assertEquals("活动费用不能为空", publishSays())
        // The assertion below expects the field to be empty after 10001 and then 1.234 are
        // entered.
        screen.mCostEt.setText("10001")
        screen.mCostEt.setText("1.234")
        assertEquals("", screen.mCostEt.text.toString())
        screen.mCostEt.setText("99.5")
        assertEquals("活动位置不能为空", publishSays())
        // Setting the label text directly passes the location check without opening the picker;
        // the next test goes through the picker instead.
        screen.mLocationTv.text = "已定位"
        assertEquals("活动地址不能为空", publishSays())
        screen.mLocationEt.setText("一号馆")
        assertEquals("活动描述不能为空", publishSays())
        screen.mDescEt.html = "<p>书单</p>"
        assertEquals("参与人数不能低于1人", publishSays())
        screen.mJoinNumberEt.setText("20")
        assertEquals("活动主办单位不能为空", publishSays())
        screen.mZbfEt.setText("读书社")
        assertEquals("活动电话不能为空", publishSays())
        screen.mPhoneEt.setText("12345")
        // A five-digit number fails the phone-format check, which is the last check this test
        // reaches.
        assertEquals("手机号码格式错误", publishSays())
    }

    @Test
    fun publishesWithRichTextDescriptionAndPreview() {
        takeCover()
        screen.mThemeEt.setText("读书会")
        pickTime(screen.mStartTimeTv, year + 1)
        pickTime(screen.mEndTimeTv, year + 2)
        screen.mCostEt.setText("0")
        // Tapping location opens the address picker. Its reply is then simulated with request code
        // 1002, result code 2001 and a PoiInfo under select_address.
        click(screen.mLocationTv)
        // the address picker (/recommend/changeAddress) answers with the place chosen on its map
        shadowOf(screen).callOnActivityResult(1002, 2001, Intent().putExtra("select_address",
            PoiInfo().apply { name = "会展中心"; location = LatLng(39.9, 116.4) }))
        // After a place is picked, the label shows fixed text rather than the place name. The name
        // is checked later as the saved address.
        assertEquals("已定位", screen.mLocationTv.text.toString())
        screen.mLocationEt.setText("一号馆")
        // the description is written in the rich-text editor and saved back
        click(screen.mDescFl)
        // The rich-text screen is launched with the Intent the publish screen started, so it opens
        // with whatever content the publish screen passed.
        val edit = shadowOf(screen).nextStartedActivityForResult.intent
        val rich = launch(RichTextActivity::class.java, edit)
        // Text is typed into the editor's first EditText.
        find(rich.mEditor, EditText::class.java)[0].setText("书单")
        click(rich.findViewById<com.welrevan.ktl.baselibrary.widgets.HeaderBar>(R.id.mHeaderBar).rightView)
        // 2001 is the code the rich-text screen returns on save, and the same code is fed back to
        // the publish screen.
        assertEquals(2001, shadowOf(rich).resultCode)
        shadowOf(screen).receiveResult(edit, 2001, shadowOf(rich).resultIntent)
        assertTrue(screen.mDescEt.html.contains("书单"))
        screen.mJoinNumberEt.setText("20")
        screen.mZbfEt.setText("读书社")
        screen.mPhoneEt.setText("13800000000")

        // Preview starts another screen with type create and the draft under
        // huodong_detail_preview, without publishing anything.
        click(screen.mPreviewTv)
        val preview = next(screen)!!
        assertEquals("create", preview.getStringExtra("type"))
        assertTrue(preview.hasExtra("huodong_detail_preview"))

        // With every field valid, publish succeeds and the screen finishes.
        assertEquals("发布成功", publishSays())
        assertTrue(screen.isFinishing)
        // The list is read back as page 0 with size 50, which is enough to include this title.
        // first throws if the title is missing.
        val listed = EventKit.activities.listActivities(0, 50).blockingFirst().first { it.activityTitle == "读书会" }
        assertEquals("会展中心", listed.address)
        assertTrue(listed.description.contains("书单"))
        // The cover was uploaded and its server path saved as the activity's URL.
        assertTrue(listed.urlPath.contains("/files/"))
    }
}
