/*
 * Converts between sp, dp and pixel units using the display metrics of the Context passed in, and
 * reports the screen width in pixels.
 */
package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import android.util.TypedValue

/**
 * @function 界面适配，屏幕对比，尺寸换算类
 */
object DensityUtils {
    @JvmField
    val instance = this


    /**
     * @function 水平方向的屏幕像素尺寸（单位：px）
     */

    fun getScreenWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }


    /**
     * @function 根据手机的分辨率，从sp转成为px(像素)
     * @param pxValue sp值
     * *
     * @return int px值
     */
    fun spToPx(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 14sp at scaledDensity 2.75 gives 38.5 + 0.5, which truncates to 39.
        return (pxValue * fontScale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率，从dp的单位 转成为px(像素)
     */

    fun dipToPx(context: Context, dipValue: Int): Int {
        val scale = context.resources.displayMetrics
        // applyDimension multiplies by density, and toInt truncates without rounding. So 10dp at
        // density 2.75 gives 27.5, which becomes 27.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue.toFloat(), scale).toInt()
    }


    /**
     * @param pxValue px值
     * *
     * @return float sp值
     */
    fun pxToSp(context: Context, pxValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // This is the inverse of spToPx without rounding, so the result can be fractional.
        return pxValue / fontScale
    }
}
