package com.welrevan.ktl.baselibrary.widgets

import android.content.Context
import android.text.InputFilter

/** Keeps a text field to at most max characters; what goes beyond is dropped. */
class MaxLengthInputFilter(max: Int, context: Context?) : InputFilter.LengthFilter(max)
