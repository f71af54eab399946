package com.renvotix.usercenter.event

/** Bus event: the signed-in user's stored profile changed (the screens that save it also call it Marker). */
class UpdateUserEvent
