package com.welrevan.ktl.provider.event

/** Bus event: the profile flow is done and its screens may close. */
class JumpEvent
