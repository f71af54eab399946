package com.welrevan.ktl.baselibrary.widgets

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher whose callbacks do nothing, so subclasses override only the one they need.
 */
open class SimpleTextWatcher : TextWatcher {
    /**
     * All three are empty, so a subclass need not call super.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
