package com.renvotix.usercenter.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.renvotix.usercenter.TestServer
import com.renvotix.usercenter.data.api2.FriendSourceFactory
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.impl.WalletApiFactory
import com.renvotix.usercenter.impl.WalletApiMembersInjector
import com.renvotix.usercenter.session.UserSessionStore
import com.welrevan.ktl.provider.data.User
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Signs users in on the stand-in server, starts screens with their caller's Intent, reads what the user sees. */
object ScreenKit {
    /**
     * Built when ScreenKit is first used. prepare() starts the server before any request.
     */
    val users = WalletApiFactory.create(WalletApiMembersInjector.create(FriendSourceFactory.create())).get()

    /** SMS sign-in as the login screens do; a complete user has name, company and post, as the profile screen saves them. */
    fun signIn(phone: String, complete: Boolean = true): User {
        prepare()
        // The code is read from the server, as the SMS would carry it.
        var info = users.register(phone, users.getEmailText(phone).blockingFirst()).blockingFirst()
        // Saved after sign-up and again after the update, so the session always holds the latest
        // info.
        UserSessionStore.INSTANCE.saveUserInfo(info)
        if (complete) {
            info = users.updateUserInfo(UpdateUserInfoReq("http://img.example/h.png", "张三", 0, "深圳", phone, "华商科技", "经理", 0, "")).blockingFirst()
            UserSessionStore.INSTANCE.saveUserInfo(info)
        }
        return info.user
    }

    /** The server, synchronous requests, and ARouter on this test's application. */
    fun prepare() {
        // Reading the property starts the server and sets base_url, once.
        TestServer.server
        // ARouter keeps the application it was first started with; each test has a new one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }
            .set(null, RuntimeEnvironment.getApplication())
        // Trampoline runs io and main-thread work on the calling thread, so a request and its
        // screen update finish before the next line.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /** Starts the screen a started Intent names, as Android would. */
    fun launch(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { idle() }

    /** The texts of every view with this id under root, in layout order. */
    fun texts(root: View, id: Int): List<String> = if (root.id == id && root is android.widget.TextView) listOf(root.text.toString())
        else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it), id) } } ?: emptyList()

    /**
     * Only attached children are returned: a RecyclerView yields the rows laid out, not every
     * item. The cast is unchecked.
     */
    fun <V : View> rows(list: android.view.ViewGroup): List<V> = (0 until list.childCount).map { @Suppress("UNCHECKED_CAST") (list.getChildAt(it) as V) }

    inline fun <reified A : Activity> start(vararg extras: Pair<String, Any?>): A =
        Robolectric.buildActivity(A::class.java, intent<A>(*extras))
            .setup().get().also { idle() }

    inline fun <reified A : Activity> intent(vararg extras: Pair<String, Any?>) = Intent(RuntimeEnvironment.getApplication(), A::class.java).apply {
        // Extras of other types, null included, are dropped without error. The when order picks
        // the Int and String overloads before Serializable.
        extras.forEach { (k, v) -> when (v) { is Int -> putExtra(k, v); is String -> putExtra(k, v); is java.io.Serializable -> putExtra(k, v) } }
    }

    /**
     * Runs every task queued on the main looper.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The latest toast of the test, which may come from an earlier step; null if there is none.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Consumes the Intent: a second call returns the next one, or null.
     */
    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    val activities = com.renvotix.usercenter.impl.AccountApiFactory.create(com.renvotix.usercenter.impl.AccountApiMembersInjector.create(
        com.renvotix.usercenter.data.api2.UserProfileFactory.create())).get()

    /** A card number with its Luhn check digit. */
    fun card(first: String): String {
        // Reversed, the digit next to the check digit comes first and is doubled. For example,
        // "7992739871" sums to 67, giving check digit 3.
        val sum = first.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 0) (d * 2).let { it / 10 + it % 10 } else d } }.sum()
        // The outer % 10 turns a sum already a multiple of 10 into 0, not 10.
        return first + (10 - sum % 10) % 10
    }

    /** Binds a savings card to the signed-in user on the server, as the bind-card screen does. */
    fun bindCard(): com.renvotix.usercenter.data.protocol.BankInfoResp = users.getBankInfo(com.welrevan.ktl.baselibrary.ext.toJson2(
        com.renvotix.usercenter.data.protocol.BankAuthReq(card("622202123456789012"), idCard("11010519900307123"), "13800138000", "张三"))).blockingFirst()

    /** A mainland ID number with its check digit (GB 11643). */
    fun idCard(first17: String): String {
        val w = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        // first17 must be 17 digits; more digits run past the weights and throw. The weighted sum
        // mod 11 picks one of the 11 check characters.
        return first17 + "10X98765432"[first17.indices.sumOf { (first17[it] - '0') * w[it] } % 11]
    }

    /**
     * A LineEditTextView gets its inner edit text; any other non-TextView fails the cast.
     */
    fun type(view: View, text: String) = (view as? com.welrevan.ktl.baselibrary.widgets.LineEditTextView)?.editTextView?.setText(text)
        ?: (view as android.widget.TextView).setText(text)

    /** Taps the confirm button of the popup on top (ConfirmCancelPopup, InputPopup). */
    fun confirm(id: Int = com.welrevan.ktl.baselibrary.R.id.mConfirmTv) = click(find(id))

    /** Every window's views, popups and dialogs included, newest last. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // Copied so that later windows don't change the list. The views are kept in the order they
        // were added.
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /** The view with this id in the newest window that has one (a popup over its screen). */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> find(id: Int): V {
        fun walk(v: View): View? = if (v.id == id) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        // Newest window first. Throws NoSuchElementException if no window has the id.
        return windows().reversed().firstNotNullOf { walk(it) } as V
    }

    /** Answers the image picker as a phone would: "take a picture" in its menu, and the camera writes a picture to the file the app named. */
    fun takePicture(activity: Activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // FileProvider caches each authority's roots, and each test has its own storage directory
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // Item 0 of the picker's menu is "take a picture".
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        val capture = next(activity)!!
        // the camera writes to the file behind the app's FileProvider uri (file_paths: "external" is the storage root)
        val out = capture.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        File(android.os.Environment.getExternalStorageDirectory(), out.path!!.removePrefix("/external/")).outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result carries no data; the picture exists only in the file written above.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        idle()
    }

    /** Writes what the screen shows to target/screens/<name>.png. */
    fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // createBitmap refuses a zero width or height, which a screen not yet laid out has.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // the screen's popups (a menu, a confirm) are windows of their own over it
        for (popup in windows().filter { it !== root && it.applicationWindowToken == root.applicationWindowToken }) {
            // Popups of this screen share its window token. Each is drawn at its screen position,
            // newest on top.
            val at = IntArray(2).also { popup.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); popup.draw(canvas); canvas.restore()
        }
        // The path is relative to the working directory; mkdirs creates it if missing.
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
