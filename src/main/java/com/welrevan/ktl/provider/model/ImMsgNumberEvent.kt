package com.welrevan.ktl.provider.model

/** Bus event: the signed-in user's unread IM message count, shown on the messages tab. */
class ImMsgNumberEvent(val number: Long)
