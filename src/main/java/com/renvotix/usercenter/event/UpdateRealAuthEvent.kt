package com.renvotix.usercenter.event

/** Bus event: the real-name state changed, 1 pending, 2 verified (the real-name screen also calls it IntHolder). */
class UpdateRealAuthEvent(val value: Int)
