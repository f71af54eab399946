/*
 * Rebuilds itself on each setList: the URLs go into horizontal lines of three, each image a square
 * a third of the screen width loaded with Glide, and a tap reports the image's index in the list.
 */
package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide

/**
 * A grid of pictures, three to a row, each a square share of the width; a tap on one reports its
 * position to the listener.
 */
class MultiImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var listener: OnItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setList(list: List<String>?) {
        removeAllViews()
        val urls = list.orEmpty()
        // A null or empty list hides the view.
        visibility = if (urls.isEmpty()) GONE else VISIBLE
        // Uses the screen width, not the view's: on a 1080-pixel screen each image is 360 by 360.
        val size = resources.displayMetrics.widthPixels / 3
        urls.chunked(3).forEachIndexed { row, rowUrls ->
            val line = LinearLayout(context)
            rowUrls.forEachIndexed { column, url ->
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setPadding(2, 2, 2, 2)
                // Seven URLs give rows of 3, 3 and 1; the last image is row 2, column 0, so
                // position 6.
                image.setOnClickListener { listener?.onItemClick(it, row * 3 + column) }
                line.addView(image, LayoutParams(size, size))
                Glide.with(context).load(url).into(image)
            }
            addView(line)
        }
    }
}
