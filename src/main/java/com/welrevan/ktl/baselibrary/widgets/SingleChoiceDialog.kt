package com.welrevan.ktl.baselibrary.widgets

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A list of choices; tapping one reports its index to the listener and closes the dialog.
 */
class SingleChoiceDialog : DialogFragment() {
    private var items: Array<String> = arrayOf()
    private var listener: DialogInterface.OnClickListener? = null

    fun show(items: Array<String>, fragmentManager: FragmentManager, listener: DialogInterface.OnClickListener) {
        this.items = items
        this.listener = listener
        show(fragmentManager, "single_choice")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation, it has no choices or listener: close it.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity).setItems(items) { dialog, which -> listener?.onClick(dialog, which) }.create()
}
