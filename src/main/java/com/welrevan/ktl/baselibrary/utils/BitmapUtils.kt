package com.welrevan.ktl.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

/**
 * Pictures of views, and two pictures joined into one.
 */
object BitmapUtils {

    /**
     * Draws the view as it is laid out now.
     */
    fun captureView(view: View): Bitmap {
        // createBitmap rejects zero sizes, so a view that has not been laid out yields a 1×1
        // bitmap.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The first picture with the second centred below it on white.
     */
    fun merge(top: Bitmap, bottom: Bitmap?): Bitmap {
        val bottomHeight = bottom?.height ?: 0
        val result = Bitmap.createBitmap(Math.max(top.width, bottom?.width ?: 0), top.height + bottomHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(top, 0f, 0f, null)
        // Centres the bottom picture horizontally. For example, with a top 400 wide and a bottom
        // 300 wide, the bottom starts at x 50.
        bottom?.let { canvas.drawBitmap(it, (result.width - it.width) / 2f, top.height.toFloat(), null) }
        return result
    }
}
