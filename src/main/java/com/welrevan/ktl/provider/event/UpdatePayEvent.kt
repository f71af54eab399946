package com.welrevan.ktl.provider.event

/** Bus event: a payment went through, so group memberships may have changed. */
class UpdatePayEvent
