/*
 * Encodes a string as a QR code bitmap with ZXing. The requested size is given in dp and converted
 * to pixels first.
 */
package com.welrevan.ktl.baselibrary.utils

import android.graphics.Bitmap
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * @function 二维码生成类
 */
object QrCodeUtils {
    @JvmField
    val instance = this


    fun createQrCode(str: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val encode: BarcodeEncoder
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        try {
            // width and height are treated as dp and converted to pixels with the application
            // context. The matrix is therefore built at the final pixel size.
            val matrix = MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, DensityUtils.dipToPx(BaseApplication.context, width), DensityUtils.dipToPx(BaseApplication.context, height))
            encode = BarcodeEncoder()
            bitmap = encode.createBitmap(matrix)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            return null
        }
        // 接收返回值
        return bitmap
    }

}
