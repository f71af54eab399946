package com.welrevan.ktl.provider.data

/**
 * An IM group the user is in, by its group id.
 */
data class GroupProfile(val identify: String)
