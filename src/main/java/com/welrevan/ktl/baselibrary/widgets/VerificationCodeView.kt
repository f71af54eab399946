package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A six-digit code field: each change reports to the listener once all six digits are in.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private var listener: InputCompleteListener? = null

    /**
     * Always the current text, read fresh on each access.
     */
    val inputContent: String
        get() = text.toString()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter caps input at six characters, so the check below sees six at most.
        filters = arrayOf(InputFilter.LengthFilter(6))
        addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // This fires on every change that leaves six digits. Deleting and retyping the
                // last digit reports again.
                if (inputContent.length == 6) listener?.onInputComplete()
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        this.listener = listener
    }

    interface InputCompleteListener {
        fun onInputComplete()

        /** The screen's hook for the end of its resend countdown; this view never calls it. */
        fun onCountdownFinished()
    }
}
