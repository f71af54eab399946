package com.welrevan.ktl.provider.event

/** Bus event: dynamics were published, edited or deleted. */
class UpdateDynamicEvent
