package com.welrevan.ktl.baselibrary.data.protocol

/**
 * One cell of a photo grid: type -1 is the "add" button, any other type a picked photo at path.
 */
data class PhotoItem(val type: Int, val name: String, val path: String)
