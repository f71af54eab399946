/*
 * Drives the chat screen and the place picker under Robolectric. The chat test routes to
 * ChatActivity as alice and sends text, a picture, a file and a video, replying to each result
 * request the screen raises with the intent it expects. It checks that a voice press released at
 * once is refused, then signs in as bob and reads the conversation list. The picker test sets a
 * mock location and two places, waits for the nearby list, searches, picks a result and reads the
 * chosen PoiInfo from the activity's result.
 */
package com.renvotix.recommend.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.LocationClient
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.PoiSearch
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.R
import com.renvotix.recommend.ui.ScreenKit.header
import com.renvotix.recommend.ui.ScreenKit.idle
import com.renvotix.recommend.ui.ScreenKit.launch
import com.renvotix.recommend.ui.ScreenKit.next
import com.renvotix.recommend.ui.ScreenKit.picture
import com.renvotix.recommend.ui.ScreenKit.rows
import com.renvotix.recommend.ui.ScreenKit.texts
import com.renvotix.recommend.ui.ScreenKit.toast
import com.renvotix.recommend.ui.ScreenKit.until
import com.renvotix.recommend.ui.ScreenKit.use
import com.renvotix.recommend.ui.ScreenKit.user
import com.renvotix.recommend.ui.activity.*
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.welrevan.ktl.provider.data.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Chat and conversations over the IM stand-in; the location picker on the Baidu stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatPlaceTest {
    /**
     * A getter, so the application is read again each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun imIn(info: UserInfo) {
        // The IM identifier is the numeric user id. use() then stores the info as the session, so
        // REST calls that screens make act as this user too.
        ImTestKit.imSignIn("${info.user.userId}", ImTestKit.userSig(info))
        use(info)
    }

    private fun answer(chat: Activity, data: Intent?) {
        // nextStartedActivityForResult takes the pending request off the queue, so each answer
        // needs exactly one new request before it.
        val asked = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, data)
        // Idling lets the screen's asynchronous handling of the result run before the caller
        // checks the list.
        idle()
    }

    /**
     * Passing null as convertView makes the adapter build a fresh row for each position, so rows
     * can be read without a layout pass. Each row becomes its texts joined by "|".
     */
    private fun shown(list: ListView) = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }

    @Test
    fun oneToOneChatSendsTextPictureFileAndVideoAndTheOtherSideSeesUnreadMessages() {
        val bob = user()
        val alice = user()
        imIn(alice)
        // The route only records the started intent. next() takes it, and launch builds
        // ChatActivity from it, so the identify, type and name extras arrive as a real caller
        // passes them.
        ARouter.getInstance().build("/recommend/chat").withString("identify", "${bob.user.userId}")
            .withSerializable("type", TIMConversationType.C2C).withString("name", "鲍勃").navigation(app)
        val chat = launch<ChatActivity>(next()!!)
        assertEquals("鲍勃", chat.findViewById<TextView>(R.id.mTitleTv).text.toString())
        val list = chat.findViewById<ListView>(R.id.list)
        chat.findViewById<TextView>(R.id.mInputEt).text = "你好"
        chat.findViewById<View>(R.id.mSendBtn).performClick()
        // Sending completes asynchronously, so the list is polled until the text shows up.
        until { shown(list).any { it.contains("你好") } }
        // a picture: gallery, then the preview screen sends the original
        chat.findViewById<View>(R.id.mImageBtn).performClick()
        answer(chat, Intent().setData(Uri.fromFile(picture())))
        // After the gallery reply the chat asks for a second result, the preview. The same intent
        // both starts the preview and routes its result back.
        val asked = shadowOf(chat).nextStartedActivityForResult.intent
        val preview = launch<ImagePreviewActivity>(asked)
        header(preview).rightView.performClick()
        // The preview's own result intent is handed to the chat as the answer to the preview
        // request.
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        // Two rows: the text and the picture.
        until { list.adapter.count == 2 }
        chat.findViewById<View>(R.id.mFileBtn).performClick()
        // The file is written with content before it is sent, so it exists when the chat reads it.
        answer(chat, Intent().setData(Uri.fromFile(File(app.cacheDir, "报价单.txt").apply { writeText("价格") })))
        until { shown(list).any { it.contains("[文件] 报价单.txt") } }
        // a voice message let go at once is too short
        val voice = chat.findViewById<View>(R.id.mVoiceBtn)
        // DOWN and UP carry the same uptime, so the press lasts close to zero time and must be
        // refused.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals("说话时间太短", toast())
        // a video: the recording screen hands back the file the camera app wrote
        chat.findViewById<View>(R.id.mVideoBtn).performClick()
        val recording = shadowOf(chat).nextStartedActivityForResult.intent
        // FileProvider keeps each authority's path roots in the static sCache. Clearing it makes
        // the recorder's uri resolve against this test's cache directory, not one left over from
        // an earlier test.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val recorder = launch<TCVideoRecordActivity>(recording)
        val capture = shadowOf(recorder).nextStartedActivityForResult.intent
        // the camera app writes the file behind the FileProvider uri ("cache" is the cache directory in file_paths)
        File(app.cacheDir, capture.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!.path!!.removePrefix("/cache/")).writeBytes(ByteArray(16))
        // The order matters. The recorder has to receive the camera result first so it builds its
        // own result intent, which is then relayed to the chat.
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null)
        shadowOf(chat).receiveResult(recording, Activity.RESULT_OK, shadowOf(recorder).resultIntent)
        until { shown(list).any { it.contains("[视频]") } }
        // The chat is closed before the session switches to bob.
        chat.finish()

        // bob's message centre lists the conversation with alice's nickname, the last message's kind and the unread count, and opens it
        imIn(bob)
        ARouter.getInstance().build("/recommend/messageRoot").navigation(app)
        val root = launch<MessageRootActivity>(next()!!)
        val conversations = root.findViewById<ListView>(R.id.mConversationLv)
        until { conversations.adapter.count == 1 }
        // The count 4 is alice's text, picture, file and video, all unread. The refused voice
        // press sent nothing.
        until { shown(conversations)[0] == "${alice.user.nickName}|[视频]|4" }
        conversations.performItemClick(null, 0, 0)
        // Tapping the row opens a chat whose identify extra is alice's user id.
        assertEquals("${alice.user.userId}", next()!!.getStringExtra("identify"))
    }

    @Test
    fun pickerLocatesListsNearbyPlacesSearchesAndHandsBackTheChoice() {
        user()
        // The mock position lies close to the two places added next, so the picker's nearby search
        // can find both.
        LocationClient.setMockLocation(39.908, 116.397, "北京市", "131", "天安门")
        PoiSearch.addPoi("故宫博物院", "景山前街4号", "北京市", 39.916, 116.397)
        PoiSearch.addPoi("国家博物馆", "东长安街16号", "北京市", 39.905, 116.401)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val picker = launch<ChangeAddressActivity>()
        val nearby = picker.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The list must show at least two rows before the search starts, room for the two added
        // places.
        until { rows(nearby).size >= 2 }
        picker.findViewById<TextView>(R.id.mSearchEt).text = "故宫"
        val found = picker.findViewById<RecyclerView>(R.id.mSearchRecyclerView)
        until { rows(found).any { it.contains("故宫博物院") } }
        ScreenKit.click(found, 0)
        // The chosen search result moves to the top of the nearby list.
        until { rows(nearby).first().contains("故宫博物院") }
        header(picker).rightView.performClick()
        // 2001 is the same result code that ScreenKit.choosePlace answers with, so screens that
        // open the picker take it as a choice.
        assertEquals(2001, shadowOf(picker).resultCode)
        assertEquals("故宫博物院", shadowOf(picker).resultIntent.getParcelableExtra<PoiInfo>("select_address")!!.name)
        // The mock location and the places are cleared so later tests don't see them. This only
        // runs if every assertion above passed.
        LocationClient.clearMockLocation()
        PoiSearch.clearPois()
    }
}
