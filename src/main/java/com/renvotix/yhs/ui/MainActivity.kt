package com.renvotix.yhs.ui

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.azhon.appupdate.listener.OnDownloadListener
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.isNotificationEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.location.LocationService
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.activitycenter.di.LoginComponentImpl
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.data.VersionResp
import com.welrevan.ktl.provider.model.ImMsgNumberEvent
import com.welrevan.ktl.provider.model.ReadFlag
import com.welrevan.ktl.provider.model.EnabledFlag
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.renvotix.activitycenter.ui.fragment.ActivityCenterFragment
import com.renvotix.chance.ui.fragment.ChanceListFragment
import com.renvotix.recommend.event.MessageEvent
import com.renvotix.recommend.ui.fragment.ConversationFragment
import com.renvotix.recommend.ui.fragment.RecommendFragment
import com.renvotix.usercenter.injection.HomePresenter
import com.renvotix.usercenter.view.VersionView
import com.renvotix.usercenter.session.UserSessionStore
import com.renvotix.usercenter.ui.fragment.MineFragment
import com.renvotix.yhs.R
import kotlinx.android.synthetic.main.activity_main.*
import permissions.dispatcher.PermissionRequest
import rx.functions.Action1
import java.io.File

class MainActivity : BaseMvpActivity<HomePresenter>(), View.OnClickListener, OnDownloadListener, VersionView{

    override fun getLayoutId() = R.layout.activity_main

    private lateinit var mRecommentFragment: RecommendFragment
    private lateinit var conversationFragment: ConversationFragment
    private lateinit var mChanceFragment: ChanceListFragment
    private lateinit var mActivityCenterFragment: ActivityCenterFragment
    private lateinit var mMineFragment: MineFragment
    private lateinit var mFragment: Fragment
    private var permissionDialog: AlertDialog? = null
    private var currentTabIndex = -1

    private fun createChannel(id: String, name: String, importance: Int) {
        val notificationChannel = NotificationChannel(id, name, importance)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun selectTab(index: Int) {
        if (currentTabIndex == index) return
        resetTabIcons()
        val ft = supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                mRecommendIv.setImageResource(R.mipmap.ic_bottom_recommend_pressed)
                mRecommendTv.setTextColor(ContextCompat.getColor(this, R.color.common_blue))
                if (!mRecommentFragment.isAdded) {
                    mRecommentFragment = RecommendFragment.newInstance("", "")
                    ft.hide(mFragment).add(R.id.mContainer, mRecommentFragment)
                } else {
                    ft.hide(mFragment).show(mRecommentFragment)
                }
                mFragment = mRecommentFragment
                currentTabIndex = index
            }
            1 -> {
                mActivityIv.setImageResource(R.mipmap.ic_bottom_activity_pressed)
                mActivityTv.setTextColor(ContextCompat.getColor(this, R.color.common_blue))
                if (!mActivityCenterFragment.isAdded) {
                    mActivityCenterFragment = ActivityCenterFragment.newInstance("", "")
                    ft.hide(mFragment).add(R.id.mContainer, mActivityCenterFragment)
                } else {
                    ft.hide(mFragment).show(mActivityCenterFragment)
                }
                mFragment = mActivityCenterFragment
                currentTabIndex = index
            }
            2 -> {
                mChanceIv.setImageResource(R.mipmap.ic_bottom_chance_pressed)
                mChanceTv.setTextColor(ContextCompat.getColor(this, R.color.common_blue))
                if (!mChanceFragment.isAdded) {
                    mChanceFragment = ChanceListFragment.newInstance("", "")
                    ft.hide(mFragment).add(R.id.mContainer, mChanceFragment)
                } else {
                    ft.hide(mFragment).show(mChanceFragment)
                }
                mFragment = mChanceFragment
                currentTabIndex = index
            }
            3 -> {
                mContactsIv.setImageResource(R.mipmap.ic_bottom_message_pressed)
                mContactsTv.setTextColor(ContextCompat.getColor(this, R.color.common_blue))
                if (!conversationFragment.isAdded) {
                    conversationFragment = ConversationFragment()
                    ft.hide(mFragment).add(R.id.mContainer, conversationFragment)
                } else {
                    ft.hide(mFragment).show(conversationFragment)
                }
                mFragment = conversationFragment
                currentTabIndex = index
            }
            4 ->{
                mMineIv.setImageResource(R.mipmap.ic_bottom_mine_pressed)
                mMineTv.setTextColor(ContextCompat.getColor(this, R.color.common_blue))
                if (!mMineFragment.isAdded) {
                    mMineFragment = MineFragment.newInstance()
                    ft.hide(mFragment).add(R.id.mContainer, mMineFragment)
                } else {
                    ft.hide(mFragment).show(mMineFragment)
                }
                mFragment = mMineFragment
                currentTabIndex = index
            }
        }
        ft.commitAllowingStateLoss()
    }

    private fun showNotificationPrompt() {
        if (!isNotificationEnabled(this)) {
            val popup = ConfirmCancelPopup(this)
            popup.setMessage("")
            popup.setTipText("开启后，手机能及时接收最新消息，不再错过重要职场机会和人脉。")
            popup.setCancelText("")
            popup.setConfirmText("")
            popup.setAutoDismiss(false)
            popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    popup.dismiss()
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    startActivity(intent)
                }
            })
            popup.showPopupWindow()
        }
    }

    private var locationEnabled = true

    val isLocationEnabled: Boolean
        get() = locationEnabled

    fun setLocationEnabled(enabled: Boolean) {
        this.locationEnabled = enabled
    }

    private lateinit var locationService: LocationService

    fun onResumeSync() {
    }

    fun onLocationUpdate() {
    }

    fun onLocationDenied() {
    }

    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            if (location.locType == BDLocation.TypeServerError) {
                return
            }
            if (location.longitude.toString().isNotEmpty() && location.latitude.toString().isNotEmpty()&& isLocationEnabled) {
                SharedPrefsHelper.putString("key_sp_longitude", location.longitude.toString())
                SharedPrefsHelper.putString("key_sp_latitude", location.latitude.toString())
                SharedPrefsHelper.putString("key_sp_city", location.city)
                SharedPrefsHelper.putString("key_sp_city_code", location.cityCode)
                Bus.send(ReadFlag(isLocationEnabled))
                setLocationEnabled( false )
            }
            Log.e("", location.locType.toString() + "" + location.longitude + "" + location.latitude);
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel("chat", "", NotificationManager.IMPORTANCE_HIGH)
        }
        val navFrom = intent.getStringExtra("nav_from")
        if (navFrom == "launch"){
            presenter.loadUser(SharedPrefsHelper.getInt("sp_user_id"))
        }
        BaseApplication.handler.postDelayed(deferredRunnable,500L)
        startLocationWithPermissionCheck()
        mRecommendRl.onClick(this)
        mContactsRl.onClick(this)
        mChanceRl.onClick(this)
        mActivityRl.onClick(this)
        mMineRl.onClick(this)
        cn.ycbjie.ycstatusbarlib.a.c_2.a(this, ContextCompat.getColor(this, R.color.common_blue))
        presenter.loadVersion()
        initFragments()
        selectTab(0)
        initPush()
        subscribeToBus()
        presenter.loadAreas()
        BaseApplication.handler.postDelayed(object : Runnable{
            override fun run() {
                showNotificationPrompt()
            }
        }, 3000)
    }

    private val deferredRunnable = Runnable {
        deferredInit()
    }

    // Runs shortly after start-up; nothing is scheduled here at the moment.
    private fun deferredInit() {
    }

    private fun initPush() {
        MobPush.addPushReceiver(MobPushListener())
        MobPush.getRegistrationId(RegistrationIdCallback)
        MobPush.setAlias(SharedPrefsHelper.getInt("sp_user_id").toString())
        MobPush.addTags(arrayOf())
        if(Build.VERSION.SDK_INT>=26){

        }
        MobPush.setNotifyIcon(R.mipmap.ic_launcher)
    }

    object RegistrationIdCallback : MobPushCallback<String> {
        override fun onCallback(t: String?) {
            println("${Thread.currentThread().id} RegistrationId:$t")
        }
    }

    private fun subscribeToBus() {
        var subscribe = Bus.observe<EnabledFlag>().subscribe(object : Action1<EnabledFlag> {
            override fun call(event: EnabledFlag) {
                if (event.isEnabled){

                } else {
                    finish()
                }
            }
        })
        subscribe?.registerInBus(this)

        var subscribe1= Bus.observe<ImMsgNumberEvent>().subscribe(object : Action1<ImMsgNumberEvent> {
            override fun call(event: ImMsgNumberEvent) {
                updateUnreadBadge(event.number)
            }
        })
        subscribe1?.registerInBus(this)
        MessageEvent.getInstance().sendUnreadTotal() // messages that waited for the sign-in came before this screen

    }

    /**
     * 重置tab按钮的icon颜色
     */
    private fun resetTabIcons() {
        mRecommendIv.setImageResource(R.mipmap.ic_bottom_recommend_normal)
        mActivityIv.setImageResource(R.mipmap.ic_bottom_activity_normal)
        mContactsIv.setImageResource(R.mipmap.ic_bottom_message_normal)
        mMineIv.setImageResource(R.mipmap.ic_bottom_mine_normal)
        mChanceIv.setImageResource(R.mipmap.ic_bottom_chance_normal)
        mRecommendTv.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        mActivityTv.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        mContactsTv.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        mMineTv.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        mChanceTv.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
    }

    /**
     * 初始化fragment
     */
    private fun initFragments() {
        mRecommentFragment = RecommendFragment.newInstance("", "")
        conversationFragment = ConversationFragment()
        mChanceFragment = ChanceListFragment.newInstance("","")
        mActivityCenterFragment = ActivityCenterFragment.newInstance("", "")
        mMineFragment = MineFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.mContainer, mRecommentFragment).commitNow()
        mFragment = mRecommentFragment
    }

    override fun initView() {
        LoginComponentImpl.builder().setBaseComponent(activityComponent).build().inject(this)
        presenter.setView(this)
    }

    /**
     * 更新未读消息
     */
    fun updateUnreadBadge(count: Long) {
        msgUnread.setVisible(count != 0L)
        var countStr = count.toString()
        if (count < 10) {
            msgUnread.background = ContextCompat.getDrawable(this, R.drawable.point1)
        } else {
            msgUnread.background = ContextCompat.getDrawable(this, R.drawable.point2)
            if (count > 99)
                countStr = this.resources.getString(R.string.time_more)
        }
        msgUnread.text = countStr
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mRecommendRl -> {
                selectTab(0)
            }
            R.id.mActivityRl -> {
               selectTab(1)
            }
            R.id.mChanceRl -> {
                selectTab(2)
            }
            R.id.mContactsRl -> {
                selectTab(3)
            }
            R.id.mMineRl -> {
                selectTab(4)
            }
        }
    }

    /**
     * 点击手机返回桌面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    fun onPermissionRequest(request: PermissionRequest) {

    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onLocationPermissionResult(requestCode, grantResults)
    }

    //权限
    private fun showLocationPermissionDialog() {
       permissionDialog = AlertDialog.Builder(this)
            .setTitle("定位/存储权限不可用")
            .setMessage("请在-应用设置-权限-中，允许【华商领袖】使用定位/存储权限来保存用户数据")
            .setPositiveButton("") { dialog, which -> openAppSettings() }
            .setNegativeButton("", DismissClickListener)
            .setCancelable(false)
            .show()

        if (permissionDialog != null) {
            permissionDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        }
        if (permissionDialog != null) {
            permissionDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
        }
    }


    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent,123)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    showLocationPermissionDialog();
                } else {
                    //有权限了，去放肆吧。
                    if (permissionDialog != null && permissionDialog!!.isShowing) {
                        permissionDialog!!.dismiss()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        locationService = (application as BaseApplication).locationService
        locationService.registerListener(locationListener)
        locationService.start()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        locationService.unregisterListener(locationListener)
        locationService.stop()
        super.onStop()
    }

    class MobPushListener : MobPushReceiver {
        override fun onAliasCallback(context: Context, alias: String, operation: Int, errorCode: Int) {
            println("onAliasCallback:" + alias + "  " + operation + "  " + errorCode)
        }

        override fun onTagsCallback(context: Context, tags: Array<out String>, operation: Int, errorCode: Int) {
            println("onTagsCallback:" + operation + "  " + errorCode)
        }

        override fun onCustomMessageReceive(context: Context, message: MobPushCustomMessage) {
            println("onCustomMessageReceive:" + message.toString())
        }

        override fun onNotifyMessageOpenedReceive(context: Context, message: MobPushNotifyMessage) {
            println("MobPush onNotifyMessageOpenedReceive:" + message.toString())
        }

        override fun onNotifyMessageReceive(context: Context, message: MobPushNotifyMessage) {
            println("MobPush onNotifyMessageReceive:" + message.toString())
        }
    }

    override fun showUser(result: User) {
        UserSessionStore.INSTANCE.saveUser(result)
    }

    override fun showVersion(result: VersionResp) {

    }

    override fun showUpdateComplete() {
    }

    override fun start() {

    }

    override fun downloading(max: Int, progress: Int) {

    }

    override fun done(file: File?) {

    }

    override fun cancel() {

    }

    override fun error(e: java.lang.Exception?) {

    }

    companion object

}
