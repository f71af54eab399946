/*
 * Bundles a login token with its user's profile as one serializable value.
 */
package com.welrevan.ktl.provider.data

import java.io.Serializable

/**
 * Java serialization of this succeeds only because User is Serializable too.
 */
data class UserInfo(val token: String, val user: User) : Serializable
