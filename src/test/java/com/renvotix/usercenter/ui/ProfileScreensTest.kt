/*
 * Screen tests for editing the profile, changing the phone, business scope and company, the
 * official website, visitors and the job tag. Each test signs a user in with ScreenKit and drives
 * the screen by clicks and typing. It then reads the newest toast or the next started Intent, and
 * checks server state through ScreenKit.users. Robolectric does not open started screens by
 * itself. A follow-on screen is therefore either checked through its Intent or started with
 * ScreenKit.launch.
 */
package com.renvotix.usercenter.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.renvotix.usercenter.R
import com.renvotix.usercenter.ui.ScreenKit.click
import com.renvotix.usercenter.ui.ScreenKit.find
import com.renvotix.usercenter.ui.ScreenKit.launch
import com.renvotix.usercenter.ui.ScreenKit.next
import com.renvotix.usercenter.ui.ScreenKit.rows
import com.renvotix.usercenter.ui.ScreenKit.signIn
import com.renvotix.usercenter.ui.ScreenKit.start
import com.renvotix.usercenter.ui.ScreenKit.takePicture
import com.renvotix.usercenter.ui.ScreenKit.toast
import com.renvotix.usercenter.ui.ScreenKit.type
import com.renvotix.usercenter.ui.ScreenKit.users
import com.renvotix.usercenter.ui.activity.*
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Edit profile, change phone, company and business scope, official website, visitors, job tag. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    /**
     * The screens here share the mHeaderBar id; its right view carries the save and create
     * actions, and its title view carries the screen title.
     */
    private fun header(screen: android.app.Activity) = screen.findViewById<HeaderBar>(R.id.mHeaderBar)

    @Test
    fun editProfileChecksEachFieldThenSavesAndGoesOnToTheRealNameStep() {
        // An incomplete user leaves every field empty, so each validation message can be reached
        // in turn.
        val me = signIn("13900005001", complete = false)
        val edit = start<UpdateUserInfoActivity>()
        // the address row opens the city picker, the job row the company screen
        click(edit.findViewById(R.id.mLocationTv))
        // The city picker is an AlertDialog, read as the latest dialog Robolectric recorded.
        assertEquals("城市选择", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).title)
        click(edit.findViewById(R.id.mIdentityTv))
        assertEquals(AddCompany2Activity::class.java.name, next(edit)!!.component!!.className)
        val save = { click(edit.findViewById(R.id.mSaveBtn)); toast() }
        // The avatar is checked before any text field.
        assertEquals("头像不能为空", save())
        click(edit.findViewById(R.id.mChangePhotoRl)); takePicture(edit)
        // Each pass expects the message for the first field still empty, then fills that field, so
        // the list must follow the screen's check order. After the fourth pass every field holds
        // "值" followed by its resource id.
        for ((field, message) in listOf(R.id.mNameLet to "姓名不能为空", R.id.mLocationEt to "地址不能为空", R.id.mCompanyLet to "公司名称不能为空", R.id.mPostNameLet to "职位名称不能为空")) {
            assertEquals(message, save())
            type(edit.findViewById(field), "值$field")
        }
        // The rejected saves stored nothing, so the server's realName is still empty.
        assertEquals("", users.getUser(me.userId).blockingFirst().realName)
        save()
        // A successful save moves on to the bind-card screen.
        assertEquals(BoundBankActivity::class.java.name, next(edit)!!.component!!.className)
        assertEquals("值${R.id.mCompanyLet}", users.getUser(me.userId).blockingFirst().companyName)
    }

    @Test
    fun changePhoneChecksTheNumberSendsACodeAndBindsIt() {
        val me = signIn("13900005002")
        val change = start<ChangePhoneActivity>()
        // Each try sets the phone field, taps verify and returns the newest toast.
        val verify = { phone: String -> change.findViewById<EditText>(R.id.mPhoneCet).setText(phone); click(change.findViewById(R.id.mVerifyBtn)); toast() }
        assertEquals("手机号码格式错误", verify("12345"))
        // The number the user signed in with is refused as already bound.
        assertEquals("已绑定该手机号，无需再次绑定", verify("13900005002"))
        assertEquals("发送成功,查收短信", verify("13900005012"))
        // getEmailText returns the code the server issued for this number, the same lookup signIn
        // uses.
        change.findViewById<EditText>(R.id.mCodeCet).setText(users.getEmailText("13900005012").blockingFirst()) // the code the SMS brings
        click(change.findViewById(R.id.mConfirmBtn))
        assertEquals("绑定手机号成功", toast())
        // Once the phone is bound, the screen finishes with result code 1004.
        assertEquals(1004, shadowOf(change).resultCode)
        assertEquals("13900005012", users.getUser(me.userId).blockingFirst().phone)
    }

    @Test
    fun businessScopeAndCompanyAreCheckedAndSaved() {
        val me = signIn("13900005003")
        // With nav_from "from_home_page" the save checks the business scope; with "from_edit_user"
        // it checks post and company.
        val scope = start<AddCompany2Activity>("nav_from" to "from_home_page")
        click(scope.findViewById(R.id.mSaveBtn))
        assertEquals("业务范围不能为空", toast())
        // Tapping the last row's first child opens the input popup; completing it while empty
        // gives the tag message.
        click(rows<ViewGroup>(scope.findViewById<RecyclerView>(R.id.mRecyclerView)).last().getChildAt(0))
        click(find(R.id.mCompeleteBtn))
        assertEquals("业务标签不能为空", toast())
        click(rows<ViewGroup>(scope.findViewById<RecyclerView>(R.id.mRecyclerView)).last().getChildAt(0))
        find<EditText>(R.id.mInputEt).setText("软件开发")
        click(find(R.id.mCompeleteBtn))
        click(scope.findViewById(R.id.mSaveBtn))
        assertEquals("保存成功", toast())
        // The scope is stored as one string joined by "@#", so splitting it gives back the single
        // typed tag.
        assertEquals(listOf("软件开发"), com.welrevan.ktl.baselibrary.utils.CollectionCodec.splitToList(users.listUnits(me.userId).blockingFirst().single().businessScope, "@#"))
        val company = start<AddCompany2Activity>("nav_from" to "from_edit_user")
        type(company.findViewById(R.id.mPostLet), "")
        click(company.findViewById(R.id.mSaveBtn))
        assertEquals("职位不能为空", toast())
        // Post is still empty here, yet the company message appears, so company is checked before
        // post.
        type(company.findViewById(R.id.mCompanyLet), "")
        click(company.findViewById(R.id.mSaveBtn))
        assertEquals("公司不能为空", toast())
    }

    @Test
    fun officialWebsiteLinkIsCreatedThenShown() {
        val me = signIn("13900005004")
        // The screen reads the user id from this extra.
        val site = start<OfficialWebsiteActivity>("userId" to me.userId)
        assertEquals("新建", header(site).rightView.text)
        click(header(site).rightView)
        // The edit screen is started from the Intent that the header button fired.
        val edit = launch(next(site)!!)
        click(header(edit).rightView)
        assertEquals("请先填写官网地址", toast())
        type(edit.findViewById(R.id.mLinkLet), "http://www.example.com")
        click(header(edit).rightView)
        // Saving a link finishes the edit screen and writes officialUrl on the server.
        assertTrue(edit.isFinishing)
        assertEquals("http://www.example.com", users.getUser(me.userId).blockingFirst().officialUrl)
        val again = start<OfficialWebsiteActivity>("userId" to me.userId)
        // Once a link exists, the web view is shown and the header button label changes from the
        // create text to the edit text.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.mWebView).visibility)
        assertEquals("修改", header(again).rightView.text)
        // A freshly started edit screen, saved with no change typed, answers with the not-modified
        // toast.
        click(header(start<EditOfficialLinkActivity>()).rightView)
        assertEquals("网址尚未修改", toast())
    }

    @Test
    fun visitorListOpens() {
        signIn("13900005005")
        // Only the opening is checked, through the header title of the freshly started screen.
        assertEquals("访客", header(start<VisitorListActivity>()).titleView.text)
    }

    @Test
    fun addJobTagOpens() {
        signIn("13900005006")
        assertEquals("职位标签", header(start<AddJobTagActivity>()).titleView.text)
    }
}
