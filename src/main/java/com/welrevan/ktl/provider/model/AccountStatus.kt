/*
 * Holds two mutable account flags and a mutable text label.
 */
package com.welrevan.ktl.provider.model

class AccountStatus(var verified: Boolean, var vip: Boolean, var label: String)
