/*
 * Opens search, the sign-up list, the full map and the rich-text editor with the extras their
 * callers send, then checks each screen's behavior. rows forces a measure and a 1080 by 4000
 * layout so the RecyclerView creates its rows under Robolectric, then reads one TextView from each
 * row. The search and sign-up tests seed the server through EventKit first, while the map test
 * needs no sign-in.
 */
package com.renvotix.activitycenter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.TextureMapView
import com.renvotix.activitycenter.ui.activity.FullMapActivity
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity
import com.renvotix.activitycenter.ui.activity.RichTextActivity
import com.renvotix.activitycenter.ui.activity.SearchHuodongActivity
import com.renvotix.activitycenter.ui.activity.SignListActivity
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.welrevan.ktl.provider.data.ActivityInfoResp
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Search, the sign-up list, the map and rich text, each opened with the Intent its caller sends. */
@RunWith(RobolectricTestRunner::class)
class EventScreensTest {
    @Before
    fun server() = EventKit.start()

    private fun rows(list: RecyclerView, id: Int): List<String> {
        // Without a layout pass the RecyclerView has no children. Rows beyond 4000 pixels of
        // height would not be created or read.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Rows that lack the given view are dropped by mapNotNull.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun searchFindsActivitiesByKeyword() {
        EventKit.signIn()
        EventKit.publish("读书茶话会")
        EventKit.publish("徒步")
        val s = launch(SearchHuodongActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SearchHuodongActivity::class.java))
        val key = s.findViewById<EditText>(R.id.mKeyEt)
        // Input of only spaces counts as empty, so the search is refused with a toast.
        key.setText("  ")
        // The search runs on the keyboard's search action, and idle lets its request and toast
        // complete.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        assertEquals("搜索关键字不能为空", toast())
        key.setText("书茶")
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle()
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.mResultLl).visibility)
        val list = s.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only the title containing the keyword is listed.
        assertEquals(listOf("读书茶话会"), rows(list, R.id.mTitleTv))
        // Tapping the row opens the detail screen with the activity as huodong_detail.
        click(list.getChildAt(0))
        next(s)!!.let {
            assertEquals(HuoDongDetailActivity::class.java.name, it.component!!.className)
            assertEquals("读书茶话会", (it.getSerializableExtra("huodong_detail") as ActivityInfoResp).activityTitle)
        }
    }

    @Test
    fun signListShowsWhoSignedUp() {
        EventKit.signIn()
        val a = EventKit.publish("年会")
        for (name in listOf("李四", "王五")) {
            EventKit.signIn(name)
            // Each user signs up with price 0 and type 4, so each sign-up is recorded at once.
            EventKit.activities.preOrder(a.id, "0", 4).blockingFirst()
        }
        val l = launch(SignListActivity::class.java, "activity_id" to a.id)
        assertEquals("报名列表(2)", l.findViewById<HeaderBar>(R.id.mHeaderBar).titleView.text.toString())
        // The later sign-up is listed first.
        assertEquals(listOf("王五", "李四"), rows(l.findViewById(R.id.mRecyclerView), R.id.mNameTv))
    }

    @Test
    fun mapShowsThePlaceAndNeedsAMapApp() {
        // lng and lat go in as Double extras, and only the latitude is checked against the map
        // centre.
        val m = launch(FullMapActivity::class.java, "address" to "(会展中心)一号馆", "lng" to 116.4, "lat" to 39.9)
        val map = m.findViewById<TextureMapView>(R.id.mMapView)
        assertEquals(39.9, map.map.mapStatus.target.latitude, 1e-9)
        assertEquals("(会展中心)一号馆", map.findViewById<TextView>(R.id.mAddressTv).text.toString())
        // No map app is installed in the Robolectric environment, so navigation stops with a
        // toast.
        click(map.findViewById(R.id.mNavigationTv))
        assertEquals("请先安装一款地图应用", toast())
    }

    @Test
    fun richTextKeepsHtmlAddsPicturesAndSaves() {
        EventKit.signIn()
        val r = launch(RichTextActivity::class.java, "content" to "<p>议程</p>")
        val editor = r.findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.mEditor)
        assertEquals("<p>议程</p>", editor.html)
        val text = find(editor, EditText::class.java)[0]
        // Selects the first two characters so the formatting below applies to them.
        text.setSelection(0, 2)
        // tv_a opens the popup held in PopupHelper.popupWindow, and tv_b inside it makes the
        // selection bold.
        click(r.findViewById(R.id.tv_a))
        click(com.renvotix.activitycenter.PopupHelper.popupWindow.contentView.findViewById(R.id.tv_b))
        assertTrue(editor.html.contains("<b>议程</b>"))
        // Undo removes the bold, returning the editor to the original html.
        click(r.findViewById(R.id.action_undo))
        assertEquals("<p>议程</p>", editor.html)
        // a picture from the album is uploaded and put in as <img>
        click(r.findViewById(R.id.img_inset))
        // Item 1 is the album choice, which starts a pick for result.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); idle()
        val pick = shadowOf(r).nextStartedActivityForResult.intent
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "p.jpg").apply { writeBytes(byteArrayOf(7)) }
        shadowOf(r).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        // The picture is uploaded, and an img tag pointing at a /files/number/p.jpg URL on the
        // server is appended after the text.
        assertTrue(editor.html.matches(Regex("<p>议程</p><img src=\"http://\\S+/files/\\d+/p.jpg\" alt=.*")))
        click(r.findViewById<HeaderBar>(R.id.mHeaderBar).rightView)
        // Saving returns 2001 with the editor's html under content, which the publish screen reads
        // back.
        assertEquals(2001, shadowOf(r).resultCode)
        assertEquals(editor.html, shadowOf(r).resultIntent.getStringExtra("content"))
    }
}
