/*
 * Holds a mutable integer start and end with a text label.
 */
package com.welrevan.ktl.provider.model

class LabeledRange(var start: Int, var end: Int, var label: String)
