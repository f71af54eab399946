package com.welrevan.ktl.provider.model

/** Bus event: sign-in finished, the screens of the login flow close (the phone screen also calls it FinishEvent). */
class LoginCloseEvent
