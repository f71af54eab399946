/*
 * A text-entry popup with a title and confirm and cancel buttons; the soft keyboard opens with it,
 * and confirmed text goes to OnInputListener. Field initializers and init blocks run top to
 * bottom, so the views are looked up after the layout is set and bound to clicks after that.
 */
package com.welrevan.ktl.baselibrary.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welrevan.ktl.baselibrary.R
import razerdp.basepopup.BasePopupWindow

class InputPopup(activity: FragmentActivity?): BasePopupWindow(activity), View.OnClickListener {
    init { setContentView(R.layout.popup_input) }

    /**
     * These lookups run during construction, so they rely on the layout set above being in place by
     * then.
     */
    private val cancelButton: Button = findViewById<Button>(R.id.mCancelBtn)

    private val confirmButton: Button = findViewById<Button>(R.id.mCompeleteBtn)

    private val inputEdit: EditText = findViewById<EditText>(R.id.mInputEt)

    private val titleView: TextView = findViewById<TextView>(R.id.mTitleTv)




    private var listener: OnInputListener? = null

    fun setListener(inputListener: OnInputListener) {
        listener = inputListener
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setContent(content: String) {
        inputEdit.setText(content)
    }

    init {
        // Passing true asks the popup to show the keyboard for inputEdit when it opens.
        setAutoShowInputMethod(inputEdit, true)
        bindClicks()
    }

    private fun bindClicks() {
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
    }

    /**
     * Confirm hands over the current text, then clears the field so the next showing starts empty,
     * and closes even with no listener. Cancel keeps the typed text.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCompeleteBtn -> {
                listener?.let { it.onInput(inputEdit.text.toString()) }
                inputEdit.text.clear()
                dismiss()
            }

            R.id.mCancelBtn -> {
                dismiss()
            }
        }
    }

    public interface OnInputListener {
        fun onInput(input: String)
    }
}
