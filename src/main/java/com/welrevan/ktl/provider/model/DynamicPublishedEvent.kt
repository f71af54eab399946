package com.welrevan.ktl.provider.model

/** Bus event: a group milestone was published. */
class DynamicPublishedEvent
