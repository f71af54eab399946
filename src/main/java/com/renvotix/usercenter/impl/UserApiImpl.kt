/*
 * Implements UserListApi by passing page and size to NearbyUserRepository.loadNearbyUsers through
 * flatMapBase. The repository must be assigned from outside first, since nothing here sets it.
 */
package com.renvotix.usercenter.impl

import com.welrevan.ktl.baselibrary.ext.flatMapBase
import com.welrevan.ktl.provider.data.User
import com.renvotix.usercenter.service.UserListApi
import com.renvotix.usercenter.data.api2.NearbyUserRepository
import io.reactivex.Observable

class UserApiImpl : UserListApi {

    lateinit var repository: NearbyUserRepository

    override fun listUsers(page: Int, size: Int): Observable<List<User>> =
        repository.loadNearbyUsers(page, size).flatMapBase()
}
