package com.welrevan.ktl.provider.model

/** Bus event: follow states changed, so people lists reload from their first page. */
class UpdateUserListEvent
