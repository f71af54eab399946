/*
 * Screen tests, drawn with native graphics, for the real-name and job certification forms, the VIP
 * gate for an incomplete profile, the settings screen and the personal QR code. Each test signs a
 * fresh user in through ScreenKit, starts the screen, clicks views and reads the newest toast. It
 * then checks what the stub server stored through ScreenKit.users. ScreenKit.prepare runs the io
 * and main schedulers on the trampoline, and click idles the main looper, so a click's request has
 * completed by the time its toast is read.
 */
package com.renvotix.usercenter.ui

import android.os.Environment
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.UnitInfoReq
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.ui.ScreenKit.click
import com.renvotix.usercenter.ui.ScreenKit.confirm
import com.renvotix.usercenter.ui.ScreenKit.idCard
import com.renvotix.usercenter.ui.ScreenKit.next
import com.renvotix.usercenter.ui.ScreenKit.signIn
import com.renvotix.usercenter.ui.ScreenKit.start
import com.renvotix.usercenter.ui.ScreenKit.takePicture
import com.renvotix.usercenter.ui.ScreenKit.toast
import com.renvotix.usercenter.ui.ScreenKit.type
import com.renvotix.usercenter.ui.ScreenKit.users
import com.renvotix.usercenter.ui.activity.*
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import com.welrevan.ktl.provider.util.isLoggedIn
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.security.Permission

/** Certification and its gatekeeper, settings, my QR code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CertificationTest {
    @Test
    fun realNameRequestChecksEachFieldThenUploadsBothPhotos() {
        val me = signIn("13900002101")
        val auth = start<RealAuthActivity>()
        // toast() returns the newest toast, so each check relies on this click showing one; a
        // click that showed nothing would return the previous message.
        val submit = { click(auth.findViewById(R.id.mAuthBtn)); toast() }
        assertEquals("请输入真实姓名", submit())
        type(auth.findViewById(R.id.mNameLet), "张三")
        assertEquals("请输入真实身份证号码", submit())
        // idCard appends the check digit. The weighted sum of these 17 digits is 190, and 190 mod
        // 11 is 3. Index 3 of the table gives 9.
        type(auth.findViewById(R.id.mIdCardLet), idCard("11010519900307123"))
        assertEquals("请选择身份证正面照片", submit())
        // takePicture chooses the picker's first item and returns an 8x8 PNG as the camera result,
        // which fills each photo slot without a camera.
        click(auth.findViewById(R.id.mCardFrontIv)); takePicture(auth)
        assertEquals("请选择身份证反面照片", submit())
        click(auth.findViewById(R.id.mCardBackIv)); takePicture(auth)
        ScreenKit.screenshot(auth, "real_auth")
        assertEquals("申请成功,请等待审核", submit())
        assertTrue(auth.isFinishing)
        // After the submission, the server's user record holds isRealName 2.
        assertEquals(2, users.getUser(me.userId).blockingFirst().isRealName)
    }

    @Test
    fun jobCertificationUploadsTheProofAndSubmitsIt() {
        signIn("13900002102")
        // The unit travels as the "data" extra. ScreenKit.intent adds only Int, String and
        // Serializable values and silently drops anything else.
        val unit = users.getUnitInfo(toJson2(UnitInfoReq("华商科技", "经理", "", 0))).blockingFirst()
        val job = start<JobIdentityRealActivity>("data" to unit)
        click(job.findViewById(R.id.mSubmitTv))
        assertEquals("认证资料不能为空", toast())
        click(job.findViewById(R.id.mAuthUrlIv)); takePicture(job)
        click(job.findViewById(R.id.mSubmitTv))
        assertEquals("提交成功，请等待审核", toast())
        // The stored proof URL points under /files/, which shows the picture was uploaded with the
        // submission.
        assertTrue(users.getJobCertification(unit.unitId).blockingFirst().authUrl.contains("/files/"))
    }

    @Test
    fun anIncompleteProfileIsSentToTheProfileScreenBeforeOpeningVip() {
        // complete = false skips the profile update, so name, company and post stay empty.
        signIn("13900002103", complete = false)
        val vip = start<VipCenterActivity>()
        click(vip.findViewById(R.id.mOpenVipBtn))
        assertEquals("请选择一款礼包", toast())
        val list = vip.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The gift rows sit at the end of the list, and only laid-out children can be searched.
        // The list is therefore scrolled there and the looper idled first.
        list.scrollToPosition(list.adapter!!.itemCount - 1); ScreenKit.idle()
        click((0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<CheckBox>(R.id.mCheckBox) })
        click(vip.findViewById(R.id.mOpenVipBtn))
        // The notice is a popup window of its own, so it is found by id in the newest window
        // rather than in the activity.
        assertEquals("使用此功能，需要完善个人资料哦~(*╹▽╹*)", ScreenKit.find<android.widget.TextView>(com.welrevan.ktl.baselibrary.R.id.mMsgTv).text)
        confirm()
        assertEquals(UpdateUserInfoActivity::class.java.name, next(vip)!!.component!!.className)
    }

    @Test
    fun settingsShowTheVersionClearTheCacheAndLogOut() {
        signIn("13900002104")
        val app = RuntimeEnvironment.getApplication()
        // 2048 bytes written here show as 2.00KB (2048 / 1024, to two decimals); clearing the
        // cache brings the label to 0B.
        File(app.getExternalFilesDir(Environment.DIRECTORY_ALARMS), "pic.jpg").writeBytes(ByteArray(2048))
        val settings = start<SettingActivity>()
        val label = { id: Int -> settings.findViewById<LineControllerView>(id).rigthView!!.text.toString() }
        assertEquals("v1.0", label(R.id.mVersionLcv))
        assertEquals("2.00KB", label(R.id.mClearCacheLcv))
        click(settings.findViewById(R.id.mClearCacheLcv))
        assertEquals("0B", label(R.id.mClearCacheLcv))
        click(settings.findViewById(R.id.mLoginOutLcv))
        // Logging out ends in System.exit. This manager turns the exit into a SecurityException
        // that carries the status. It lets every other permission check through, so installing and
        // removing the manager are not refused.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        // The SecurityException may arrive wrapped, so the whole cause chain is searched. The
        // finally block removes the manager even when confirm throws.
        val exit = try { confirm(); null } catch (e: Throwable) { generateSequence(e) { it.cause }.firstOrNull { it is SecurityException } } finally { System.setSecurityManager(null) }
        assertEquals("exit 0", exit?.message)
        // The toast and the logged-out state are checked after the exit, so both are set before
        // the app calls exit.
        assertEquals("登出成功", toast())
        assertFalse(isLoggedIn())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun myQrCodeIsDrawnSavedAndShared() {
        val me = signIn("13900002105")
        // Storage permissions are granted before the screen starts, so saving and sharing run
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val qr = start<MyQrCodeActivity>()
        // A drawable on the image view right after start shows the code is drawn during startup.
        assertNotNull(qr.findViewById<ImageView>(R.id.mQrCodeIv).drawable)
        ScreenKit.screenshot(qr, "my_qr_code")
        click(qr.findViewById(R.id.mSavePicTv))
        val saved = File(Environment.getExternalStorageDirectory(), "yhs/bg_qr_${me.userId}.jpg")
        // The expected text is the storage root, then "//yhs/", then the file name, exactly as the
        // screen builds it.
        assertEquals("图片已保存至${Environment.getExternalStorageDirectory()}//yhs/bg_qr_${me.userId}.jpg", toast())
        assertTrue(saved.length() > 0)
        click(qr.findViewById(R.id.mShareQrCodeTv)) // shared as the saved picture; no "图片生成失败" notice
        // Sharing ends with the same saved-to message as saving.
        assertTrue(toast()!!.startsWith("图片已保存至"))
    }
}
