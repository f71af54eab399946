/*
 * Provides top-level helpers: gates that run a callback only when the user is logged in, has a
 * complete profile or is real-name verified, and otherwise route to the matching page with
 * ARouter, either at once or after a ConfirmCancelPopup is confirmed. It also holds format checks
 * for phone numbers, URLs and ID numbers, bank card masking, dialer launch and dominant-color
 * extraction from a bitmap. Each gate reads its state from SharedPrefsHelper at call time, so it
 * reflects whatever was last stored there.
 */
package com.welrevan.ktl.provider.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.telephony.PhoneNumberUtils
import androidx.fragment.app.FragmentActivity
import androidx.palette.graphics.Palette
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.R
import java.util.regex.Pattern

/**
 * Runs method at once when the profile is complete; otherwise it shows a popup whose confirm
 * button dismisses it and opens the profile page with fromWhere as nav_from, and method is not run
 * on that path.
 */
fun requireProfileComplete(activity: FragmentActivity?, fromWhere: String, method: () -> Unit) {
  if (isProfileComplete()) {
    method.invoke()
  } else {
    val popup = ConfirmCancelPopup(activity).apply {
      setMessageIcon(R.mipmap.ic_real_name_auth)
      setMessage("使用此功能，需要完善个人资料哦~(*╹▽╹*)")
      setCancelText("去完善")
      setCancelColor(R.color.text_light_dark)
      setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
        override fun onConfirm() {
          dismiss()
          ARouter.getInstance().build("/userCenter/updateUserInfo")
            .withString("nav_from", fromWhere)
            .navigation()
        }

        override fun onCancel() {}
      })
    }
    popup.showPopupWindow()
  }
}

/**
 * Same gate as the overload above, but the profile page is opened without a nav_from extra.
 */
fun requireProfileComplete(activity: FragmentActivity?, method: () -> Unit) {
  if (isProfileComplete()) {
    method.invoke()
  } else {
    val popup = ConfirmCancelPopup(activity).apply {
      setMessageIcon(R.mipmap.ic_real_name_auth)
      setMessage("使用此功能，需要完善个人资料哦~(*╹▽╹*)")
      setCancelText("去完善")
      setCancelColor(R.color.text_light_dark)
      setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
        override fun onConfirm() {
          dismiss()
          ARouter.getInstance().build("/userCenter/updateUserInfo").navigation()
        }

        override fun onCancel() {}
      })
    }
    popup.showPopupWindow()
  }
}

fun dialPhone(context: Context, phoneNum: String) {
  // The DIAL action only opens the dialer with the number filled in and does not place the call.
  val intent = Intent("android.intent.action.DIAL")
  val data = Uri.parse("tel:$phoneNum")
  intent.data = data
  context.startActivity(intent)
}

// Reports the RGB value of the swatch with the largest population.
fun extractDominantColor(bitmap: Bitmap, listener: IndexCallback) {
  // generate with a listener runs in the background, so onIndexSelected fires later, and never
  // fires when no swatch has a positive population.
  Palette.from(bitmap)
    .maximumColorCount(10)
    .generate {
      var dominantSwatch: Palette.Swatch? = null
      var maxPopulation = 0
      it?.swatches?.forEach { swatch ->
        if (maxPopulation < swatch.population) {
          maxPopulation = swatch.population
          dominantSwatch = swatch
        }
      }
      dominantSwatch?.let { swatch -> listener.onIndexSelected(swatch.rgb) }
    }
}


/**
 * When not logged in it only opens the login page; method is not run afterwards.
 */
fun requireLogin(method: () -> Unit) {
  when {
    isLoggedIn() -> {
      method.invoke()
    }
    else -> {
      ARouter.getInstance().build("/appCenter/login").navigation()
    }
  }
}

fun isLoggedIn(): Boolean {
  // Being logged in means only that a non-empty "token" is stored.
  return SharedPrefsHelper.getString2("token").isNotEmpty()
}

/**
 * Needs exactly 11 ISO digits before the prefix pattern is tried; for example, "13812345678"
 * matches 13 plus 8 and then eight digits, while "12345678901" fails because 12 is not a listed
 * prefix.
 */
fun isValidPhoneNumber(phoneNo: String): Boolean {
  return when {
    phoneNo.isEmpty() -> false
    phoneNo.length != 11 -> {
      false
    }
    else -> {
      for (element in phoneNo) {
        if (!PhoneNumberUtils.isISODigit(element)) {
          return false
        }
      }
      val regEx =
        "^((13[^4,\\D])|(134[^9,\\D])|(14[5,7])|(15[^4,\\D])|(17[3,6-8])|(18[0-9]))\\d{8}$"
      val p = Pattern.compile(regEx)
      val m = p.matcher(phoneNo)
      m.matches()
    }
  }
}

fun isValidUrl(url: String): Boolean {
  val regEx =
    "^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*[a-z]{2,6})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$".trim()
  val p = Pattern.compile(regEx)
  val m = p.matcher(url.trim())
  return m.matches()
}

/**
 * Same gating pattern as requireProfileComplete, routing to the real-name page with fromWhere as
 * nav_from.
 */
fun requireRealNameAuth(activity: FragmentActivity?, fromWhere: String, method: () -> Unit) {
  if (isRealNameVerified()) {
    method.invoke()
  } else {
    val popup = ConfirmCancelPopup(activity).apply {
      setMessageIcon(R.mipmap.ic_real_name_auth)
      setMessage("完成实名认证，享有更多权限")
      setCancelText("去认证")
      // Auto-dismiss is off here, unlike the profile popup, so onConfirm closes it with
      // dismiss().
      setAutoDismiss(false)
      setCancelColor(R.color.text_light_dark)
      setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
        override fun onConfirm() {
          dismiss()
          ARouter.getInstance().build("/userCenter/realNameAuth")
            .withString("nav_from", fromWhere)
            .navigation()
        }

        override fun onCancel() {}
      })
    }
    popup.showPopupWindow()
  }
}

fun requireRealNameAuth(activity: FragmentActivity?, method: () -> Unit) {
  if (isRealNameVerified()) {
    method.invoke()
  } else {
    val popup = ConfirmCancelPopup(activity).apply {
      setMessageIcon(R.mipmap.ic_real_name_auth)
      setMessage("完成实名认证，享有更多权限")
      setCancelText("去认证")
      setAutoDismiss(false)
      setCancelColor(R.color.text_light_dark)
      setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
        override fun onConfirm() {
          dismiss()
          ARouter.getInstance().build("/userCenter/realNameAuth")
            .navigation()
        }

        override fun onCancel() {}
      })
    }
    popup.showPopupWindow()
  }
}

fun isRealNameVerified(): Boolean {
  // Only a stored value of 2 counts as verified; 0, 1 or any other value does not.
  return SharedPrefsHelper.getInt("sp_is_real_name") == 2
}

fun isProfileComplete(): Boolean {
  // Only a stored value of 1 counts as complete.
  return SharedPrefsHelper.getInt("isComplete") == 1
}

/**
 * Checks format only, with no checksum or date check: 15 digits, 18 digits, or 17 digits plus X,
 * such as "12345678901234567X", and each pattern must match the whole string.
 */
fun isValidIdCard(text: String): Boolean {
  return when {
    // The check character may be written as lowercase or uppercase X.
    text.matches("[0-9]{17}[xX]".toRegex()) -> {
      true
    }
    text.matches("[0-9]{15}".toRegex()) -> {
      true
    }
    else -> text.matches("[0-9]{18}".toRegex())
  }
}

/**
 * Keeps the first and last four characters, e.g. "6222021234567890" gives "6222 **** **** 7890";
 * inputs of 1 to 4 characters give an empty string, and "12345" gives "1234 **** **** 2345"
 * because the two ends overlap.
 */
fun maskBankCardNum(bankCardNum: String): String {
  return when {
    bankCardNum.isEmpty() -> "未绑定"
    else -> {
      val len = bankCardNum.length
      var str = ""
      if (len > 4) {
        val start = bankCardNum.substring(0, 4)
        val end = bankCardNum.substring(len - 4, len)
        str = "$start **** **** $end"
      }
      str
    }
  }
}
