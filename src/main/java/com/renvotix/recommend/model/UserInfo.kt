package com.renvotix.recommend.model

/**
 * The IM identity of the signed-in user: the identifier and the userSig the app server issued for it.
 */
class UserInfo private constructor() {
    var id: String = ""
    var userSig: String = ""

    companion object {
        /**
         * One shared instance; id and userSig stay empty until they are set.
         */
        private val instance = UserInfo()

        @JvmStatic
        fun getInstance() = instance
    }
}
