/*
 * Shared helpers and extensions for Android screens, with no state shared between calls. They
 * build clickable empty and error views, start a MultiStateView loading animation, format numbers,
 * serialize objects with Gson or reflection, toggle views and inspect EditText fields. The Rx
 * helpers are meant to be chained: flatMapBase or flatMapBoolean turns a non-200 BaseResp into a
 * BaseException. subscribeWithLifecycle then delivers the value or the error to a BaseSubscriber.
 */
package com.welrevan.ktl.baselibrary.ext

import android.app.Activity
import android.app.AppOpsManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.data.protocol.BaseResp
import com.welrevan.ktl.baselibrary.rx.BaseFunc
import com.welrevan.ktl.baselibrary.rx.BaseFuncBoolean
import com.welrevan.ktl.baselibrary.rx.BaseSubscriber
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.google.gson.Gson
import com.kennyc.view.MultiStateView
import com.trello.rxlifecycle3.LifecycleProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException
import java.text.DecimalFormat

//init empty view
fun createEmptyView(activity: Activity, method: () -> Unit): View {

    // Inflated without a parent, so the layout's root params are lost; full width and height are
    // set explicitly next.
    val emptyView = activity.layoutInflater.inflate(R.layout.layout_state_empty, null)
    emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Tapping anywhere on the view runs the given callback.
    emptyView.setOnClickListener {
        method.invoke()
    }
    return emptyView
}

//Set the error view
fun createErrorView(activity: Activity, method: () -> Unit): View {

    // Built like the empty view, but from the error layout.
    val emptyView = activity.layoutInflater.inflate(R.layout.layout_state_error, null)
    emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT
    )
    emptyView.setOnClickListener {
        method.invoke()
    }
    return emptyView
}

//Load animation
fun MultiStateView.showLoading() {

    //3 is the loading state
    viewState = 3
    // The !! and the cast below throw unless a view is set for state 3 and loading_anim_view has
    // an AnimationDrawable background.
    val loadingView = getView(3)
    val animationDrawable = loadingView!!.findViewById<View>(R.id.loading_anim_view)
            .background as AnimationDrawable
    // An AnimationDrawable background does not animate until start is called.
    animationDrawable.start()
}

//Handles the return object
fun <T> Observable<BaseResp<T>>.flatMapBase(): Observable<T> {

    // BaseFunc emits the result for code 200, and a BaseException carrying code and msg otherwise.
    return flatMap(BaseFunc())
}

fun <T> Observable<BaseResp<T>>.flatMapBoolean(): Observable<Boolean> {

    return flatMap(BaseFuncBoolean())
}

//Observe on the main thread and stop with the lifecycle
fun <T> Observable<T>.subscribeWithLifecycle(subscriber: BaseSubscriber<T>, lifecycleProvider: LifecycleProvider<*>) {
    // Work runs on the IO scheduler, items reach the subscriber on the main thread, and
    // bindToLifecycle ends the stream at the matching lifecycle event.
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindToLifecycle())
            .subscribe(subscriber)
}

/**
 * Renamed on the JVM because the extension above compiles to a static method with the same
 * parameters.
 */
@JvmName("subscribeObservableWithLifecycle")
fun <T> subscribeWithLifecycle(observable: Observable<T>, subscriber: BaseSubscriber<T>, lifecycleProvider: LifecycleProvider<*>) {
    observable.subscribeWithLifecycle(subscriber, lifecycleProvider)
}

//“Text copy to clipboard”
fun copyToClipboard(context: Context, text: String) {

    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("clip", text))
}

//Format with one decimal place
fun formatOneDecimal(doubleDigital: Double): String {

    // Rounds to one decimal with at least one integer digit, using the default locale's symbols:
    // 3.14159 gives 3.1.
    val df = DecimalFormat("##0.0")
    return df.format(doubleDigital)
}

fun formatDistance(distance: Double): String {
    // Only an exact match of this value returns the fixed text instead of a number.
    return if (distance == 12260916.0){
        "距离未知"
    } else{
        // The value is divided by 1000 and shown with two decimals: 1534.0 gives 1.53km.
        val decimalFormat = DecimalFormat("#0.00")
        "${decimalFormat.format(distance/1000)}km"
    }

}

fun objectToMap(obj: Any): Map<String, Any>{
    val map = HashMap<String, Any>()
    // declaredFields covers only the runtime class's own fields, not inherited ones; fields
    // holding null are left out.
    for (field in obj.javaClass.declaredFields) {
        field.isAccessible = true
        if(field.get(obj) != null){
            map[field.name] = field.get(obj)
        }

    }
    return map
}

//转换成json
fun Any.toJson(): String = toJson2(this)

/**
 * JvmName keeps this extension's static method from clashing with toJson2(obj) below, which has
 * the same JVM signature.
 */
@JvmName("toJson2Receiver") fun Any.toJson2(): String = toJson2(this)

fun toJson2(obj: Any): String {
    // A new Gson is created on every call.
    val gson = Gson()
    return gson.toJson(obj)
}

/**
 * Renamed for the same reason, since Any.toJson compiles to the same signature.
 */
@JvmName("toJsonOf")
fun toJson(obj: Any): String = toJson2(obj)

fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Returns the receiver so calls can be chained.
 */
fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit): View {
    setOnClickListener { method.invoke() }
    return this
}

fun Button.bindButtonEnabled(et: EditText, method: () -> Boolean) {

    // Enabled state is recomputed after each text change; before the first edit the button keeps
    // its current state.
    et.addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            isEnabled = method.invoke()
        }
    })
}

fun EditText.setEditable(et: EditText, editable: Boolean) {
    et.isFocusable = editable
    et.isFocusableInTouchMode = editable
    // Clickable stays true whether or not the field is editable.
    et.isClickable = true
}

//判断通知权限
fun isNotificationEnabled(context: Context): Boolean {
    val mAppOps: AppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val appInfo = context.applicationInfo
    val pkg = context.applicationContext.packageName
    val uid = appInfo.uid
    var appOpsClass: Class<*>? = null
    try {
        // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection; the result is true
        // only when the mode is MODE_ALLOWED.
        appOpsClass = Class.forName(AppOpsManager::class.java.name)
        val checkOpNoThrowMethod = appOpsClass!!.getMethod(
            "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java
        )
        val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
        // The field is static, so the argument passed to get is ignored.
        val value = opPostNotificationValue.get(Int::class.java) as Int
        return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED

    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
    // Reached when any of the caught reflection errors occurs.
    return false
}

fun EditText.canScroll(et: EditText): Boolean {
    // With a text layout of 500, view height 300 and paddings of 20 each, textHeight is 240, so a
    // scrollY of 0 returns true because 0 is below 239.
    val scrollY = et.scrollY
    //Height of the text that does not fit in the visible area
    val textHeight: Int =
        et.layout.height - (et.height - et.compoundPaddingTop - et.compoundPaddingBottom)
    return if (textHeight == 0) {
        false
    } else scrollY > 0 || scrollY < textHeight - 1
}
