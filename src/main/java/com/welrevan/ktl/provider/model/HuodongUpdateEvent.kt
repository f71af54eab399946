package com.welrevan.ktl.provider.model

/**
 * An activity was created or changed; activity lists reload from their first page.
 */
class HuodongUpdateEvent
