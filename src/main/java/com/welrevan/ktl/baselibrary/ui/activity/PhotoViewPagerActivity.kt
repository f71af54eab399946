/*
 * Shows a full-screen, swipeable gallery of images whose locations come in through the launching
 * intent. initPager reads the list and the starting index, then gives the ViewPager an inline
 * PagerAdapter. That adapter builds one PhotoView per page, loads it with Glide, and closes the
 * screen when a page is tapped.
 */
package com.welrevan.ktl.baselibrary.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.welrevan.ktl.baselibrary.R

class PhotoViewPagerActivity : BaseActivity() {

    companion object

    private var selectedPosition: Int = 0

    /**
     * 图片集合
     */
    var imageList: List<String> = ArrayList()
        private set

    override fun getLayoutId() = R.layout.activity_photo_view_pager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPager()
    }

    private fun initPager() {
        // Both values come from intent extras; with no "selected_position" extra the gallery opens
        // at index 0.
        selectedPosition = intent.getIntExtra("selected_position", 0)
        imageList = intent.getStringArrayListExtra("image_list")

        val pager = findViewById<ViewPager>(R.id.mPager)
        pager.apply {
            // Sets a 15 dp gap between pages, converted to pixels; at density 2.0 this is 30 px.
            pageMargin = (15 * this@PhotoViewPagerActivity.resources.displayMetrics.density).toInt()
            adapter = object : PagerAdapter() {

                override fun getCount(): Int {
                    return imageList.size
                }

                // Each page gets a fresh PhotoView, which is added to the container and returned
                // as the page's key. isViewFromObject compares against that key, and destroyItem
                // removes it.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val photoView = PhotoView(this@PhotoViewPagerActivity)
                    photoView.setOnClickListener {
                        finish()
                    }
                    photoView.a()
                    photoView.scaleType = ImageView.ScaleType.FIT_CENTER
                    Glide.with(this@PhotoViewPagerActivity).load(imageList[position]).into(photoView)
                    container.addView(photoView)
                    return photoView
                }

                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View)
                }
            }

            currentItem = selectedPosition
        }
    }

}
