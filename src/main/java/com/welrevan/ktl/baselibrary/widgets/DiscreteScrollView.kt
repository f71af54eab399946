package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.baselibrary.widgets.transform.PageTransformer

/**
 * A horizontal list that settles on one item at a time, like a pager: the item at the centre is the
 * current one, the listener hears when it changes (and about the first one once items are shown),
 * and the transformer shapes each item by its distance from the centre.
 */
class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    interface OnItemChangedListener<VH : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: VH, adapterPosition: Int)
    }

    private var listener: OnItemChangedListener<ViewHolder>? = null
    private var transformer: PageTransformer? = null
    private var current = NO_POSITION

    init {
        // The list is horizontal; the snap helper settles the centre item after each fling or
        // drag.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    @Suppress("UNCHECKED_CAST")
    fun setCurrentItemChangeListener(listener: OnItemChangedListener<out ViewHolder>) {
        // The cast accepts any holder type. The listener's holder type must match the adapter's,
        // or the call fails when it is made.
        this.listener = listener as OnItemChangedListener<ViewHolder>
    }

    /** How long settling on an item takes; the snap animation decides it here. */
    fun setItemTransitionTimeMillis(millis: Int) {}

    fun setItemTransformer(transformer: PageTransformer) {
        this.transformer = transformer
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyTransform()
        // Reporting is posted so that child positions from this pass are final. It runs on each
        // layout until a first position is reported.
        if (current == NO_POSITION) post { reportCentre() }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        // Items are reshaped on every scroll step, not only when scrolling stops.
        applyTransform()
    }

    override fun onScrollStateChanged(state: Int) {
        // The centre item is reported only once scrolling stops, that is, after the snap.
        if (state == SCROLL_STATE_IDLE) reportCentre()
    }

    private fun applyTransform() {
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The distance is in item widths: 0 at the centre, ±1 one item away. For example, a
            // 1000-wide list with a 400-wide child at left 700 gives (900 - 500) / 400 = 1. maxOf
            // avoids dividing by zero for an unmeasured child.
            val distance = (child.left + child.width / 2f - centre) / maxOf(child.width, 1)
            transformer?.transform(child, distance.coerceIn(-1f, 1f))
        }
    }

    private fun reportCentre() {
        val centre = width / 2
        val child = (0 until childCount).map { getChildAt(it) }
                .minByOrNull { Math.abs(it.left + it.width / 2 - centre) } ?: return
        val holder = getChildViewHolder(child)
        val position = holder.adapterPosition
        // A holder with no adapter position is skipped, and so is the item that is already
        // current.
        if (position != NO_POSITION && position != current) {
            current = position
            listener?.onCurrentItemChanged(holder, position)
        }
    }
}
