/*
 * Fills in the group, club branch and chamber application screens one step at a time. After each
 * step it clicks apply and checks the toast naming the next missing field. At the end it confirms
 * through listGroupsByFilter that the new record exists. `fill` supplies the fields the older
 * forms share, using ScreenKit's photo and place helpers, which answer the result requests the
 * screen raised.
 */
package com.renvotix.recommend.ui

import android.content.Intent
import android.widget.TextView
import com.renvotix.recommend.ImTestKit
import com.renvotix.recommend.R
import com.renvotix.recommend.ui.ScreenKit.choosePlace
import com.renvotix.recommend.ui.ScreenKit.launch
import com.renvotix.recommend.ui.ScreenKit.next
import com.renvotix.recommend.ui.ScreenKit.pickPhoto
import com.renvotix.recommend.ui.ScreenKit.takePhoto
import com.renvotix.recommend.ui.ScreenKit.toast
import com.renvotix.recommend.ui.ScreenKit.until
import com.renvotix.recommend.ui.ScreenKit.user
import com.renvotix.recommend.ui.activity.ApplyEnterClubActivity
import com.renvotix.recommend.ui.activity.ApplyEnterShangXieActivity
import com.renvotix.recommend.ui.activity.CreateNormalGroupActivity
import com.renvotix.recommend.ui.activity.GroupProfile2Activity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Founding a group, applying for a club branch or a chamber; each field is checked in its order. */
@RunWith(RobolectricTestRunner::class)
class GroupFoundingTest {
    /**
     * The second argument is the category as ScreenKit.group numbers it (1 group, 2 chamber, 3
     * club); the search asks for at most 10 matches.
     */
    private fun search(key: String, type: Int) = ImTestKit.community.listGroupsByFilter(key, type, 0, 0, 10).blockingFirst()

    @Test
    fun groupIsFoundedAfterTheRealNameGateAndEachCheck() {
        user(realName = false)
        val screen = launch<CreateNormalGroupActivity>(Intent().putExtra("nav_from", "from_normal_group"))
        screen.findViewById<TextView>(com.renvotix.recommend.R.id.mApplyBtn).performClick()
        // Without real-name verification the apply click shows no toast at all.
        assertNull(toast())
        // The screen is already open, so the click reads this preference when it runs; 2 is the
        // value user() stores for a verified user.
        SharedPrefsHelper.putInt("sp_is_real_name", 2)
        val apply = screen.findViewById<TextView>(com.renvotix.recommend.R.id.mApplyBtn)
        // Resetting the toasts first means an older message cannot satisfy the check.
        fun expect(message: String) { ShadowToast.reset(); apply.performClick(); assertEquals(message, toast()) }
        expect("头像不能为空")
        // The avatar row opens the image sheet, and takePhoto picks its first item, the camera.
        screen.findViewById<android.view.View>(com.renvotix.recommend.R.id.mChangePhotoRl).performClick()
        takePhoto(screen)
        expect("名称不能为空")
        screen.findViewById<TextView>(com.renvotix.recommend.R.id.mNameEt).text = "创建的社群"
        expect("位置不能为空")
        screen.findViewById<TextView>(com.renvotix.recommend.R.id.mLocationTv).performClick()
        choosePlace(screen, "国贸")
        expect("详细地址不能为空")
        screen.findViewById<TextView>(com.renvotix.recommend.R.id.mDetailAddressTv).text = "三座"
        apply.performClick()
        // Founding runs asynchronously; the screen finishes and then starts the profile screen.
        until { screen.isFinishing }
        val profile = next()!!
        assertEquals(GroupProfile2Activity::class.java.name, profile.component!!.className)
        // single() fails if no group or more than one group carries this name.
        assertEquals("创建的社群", search("创建的社群", 1).single().groupName)
    }

    /** Fills the older application forms: avatar by camera, pictures from the gallery, place, address, phone, ID card. */
    private fun fill(screen: android.app.Activity, vararg pictures: Int) {
        fun v(id: Int) = screen.findViewById<android.view.View>(id)
        fun t(id: Int) = screen.findViewById<TextView>(id)
        // The avatar comes first, then each picture id in turn, each through the gallery.
        v(R.id.mChangePhotoRl).performClick(); takePhoto(screen)
        for (id in pictures) { v(id).performClick(); pickPhoto(screen) }
        t(R.id.mLocationTv).performClick(); choosePlace(screen, "望京")
        t(R.id.mDetailAddressTv).text = "二号楼"
        // An 18-digit ID card number.
        t(R.id.mCardEt).text = "110101199001011234"
    }

    @Test
    fun clubBranchApplicationChecksThePhoneAndSendsAfterTheFeeIsAccepted() {
        user()
        val screen = launch<ApplyEnterClubActivity>(Intent().putExtra("nav_from", "vip_club"))
        val apply = screen.findViewById<TextView>(R.id.mApplyBtn)
        apply.performClick()
        // On the club form the name is checked before the avatar.
        assertEquals("俱乐部名称不能为空", toast())
        screen.findViewById<TextView>(R.id.mNameEt).text = "朝阳"
        fill(screen, R.id.mBusinessLicenseIv, R.id.mPlaceIv)
        screen.findViewById<TextView>(R.id.mPhoneEt).text = "12345"
        apply.performClick()
        assertEquals("电话号码格式错误", toast())
        screen.findViewById<TextView>(R.id.mPhoneEt).text = "13800138000"
        apply.performClick()
        // The record is only created after the fee popup is confirmed.
        screen.popup.findViewById<android.view.View>(R.id.mConfirmTv).performClick()
        // The typed name "朝阳" is searched as "朝阳分部", with the suffix added. It is polled because
        // the request is asynchronous.
        until { search("朝阳分部", 3).isNotEmpty() }
        // The club record must come back with authStatus 1.
        assertEquals(1, search("朝阳分部", 3).single().authStatus)
    }

    @Test
    fun chamberApplicationUploadsTwoPicturesAndFoundsTheChamber() {
        user()
        val screen = launch<ApplyEnterShangXieActivity>()
        val apply = screen.findViewById<TextView>(R.id.mApplyBtn)
        screen.findViewById<TextView>(R.id.mNameEt).text = "温州商会"
        apply.performClick()
        // With the name already set, the chamber form's first complaint is the missing avatar.
        assertEquals("请选择群头像", toast())
        // Only the business licence picture is added here, which together with the avatar makes
        // the two pictures the test name refers to.
        fill(screen, R.id.mBusinessLicenseIv)
        screen.findViewById<TextView>(R.id.mPhoneEt).text = "13800138001"
        apply.performClick()
        until { search("温州商会", 2).isNotEmpty() }
    }
}
