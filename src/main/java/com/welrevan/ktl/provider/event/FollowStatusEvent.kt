package com.welrevan.ktl.provider.event

/** Bus event: someone was followed or unfollowed. */
class FollowStatusEvent
