package com.welrevan.ktl.provider.model

/** Bus event: a personal dynamic was edited, so lists showing it reload. */
class RefreshDynamicEvent
