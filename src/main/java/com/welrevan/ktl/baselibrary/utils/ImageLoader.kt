/*
 * Loads an image URL into an ImageView through Glide, with center-crop scaling.
 */
package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * description: 图片加载(Glide加载)
 */

object ImageLoader {
    @JvmField
    val instance = this

    fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions().centerCrop())
                .into(imageView)
    }
}
