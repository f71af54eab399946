/*
 * Robolectric checks of two base-library widgets. One test fills a three-column grid with
 * PhotoAdapter, moves an item twice with onItemMove and checks that both the view holder and the
 * backing list follow the moves. The other feeds key events to CustomEditText and counts how often
 * its cancel callback runs.
 */
package com.welrevan.ktl.baselibrary

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrevan.ktl.baselibrary.data.protocol.PhotoItem
import com.welrevan.ktl.baselibrary.ui.adapter.PhotoAdapter
import com.welrevan.ktl.baselibrary.widgets.CustomEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /** The photo grid of the publish screens, dragged a cell along and a row down. */
    @Test
    fun aDraggedPhotoKeepsItsCellAndTheListFollowsTheGrid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val grid = RecyclerView(host).apply { layoutManager = GridLayoutManager(host, 3) }
        host.setContentView(grid)
        val photos = mutableListOf(PhotoItem(0, "", "a"), PhotoItem(0, "", "b"), PhotoItem(0, "", "c"), PhotoItem(0, "", "d"), PhotoItem(-1, "", ""))
        val adapter = PhotoAdapter(grid, photos, 9, true)
        grid.adapter = adapter
        // Drains the main looper so that the grid lays out and view holders exist for the
        // positions asked for below.
        shadowOf(Looper.getMainLooper()).idle()
        val dragged = grid.findViewHolderForAdapterPosition(0)!!
        adapter.onItemMove(0, 1)
        assertEquals(1, dragged.adapterPosition)
        adapter.onItemMove(1, 3)
        assertEquals(3, dragged.adapterPosition)
        // The list is reordered in place: [a,b,c,d] becomes [b,a,c,d] after moving 0 to 1, and
        // [b,c,d,a] after moving 1 to 3.
        assertEquals(listOf("b", "c", "d", "a"), photos.take(4).map { it.path })
    }

    /** The back key alone calls back, and every key still reaches the input method and the field. */
    @Test
    fun customEditTextCallsBackOnBackOnly() {
        val field = CustomEditText(Robolectric.buildActivity(Activity::class.java).setup().get())
        var cancels = 0
        field.setmOnCancelDialogImp { cancels++ }
        // false means the field does not consume the key before the input method.
        assertFalse(field.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)))
        field.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        field.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The back key's down and up events together give one callback, not two.
        assertEquals(1, cancels)
    }
}
