package com.renvotix.usercenter.ui.fragment

import com.renvotix.usercenter.injection.UserInfoPresenter
import com.renvotix.usercenter.injection.WalletDetailPresenter
import dagger.MembersInjector
import javax.inject.Provider

/** Members injectors DaggerUserCenterComponent names for its two fragments: each puts a presenter from its provider. */
object MineFragmentInjector {
    /**
     * Takes a presenter from the provider on each injection and replaces any mPresenter the
     * fragment already had.
     */
    @JvmStatic
    fun create(provider: Provider<UserInfoPresenter>) = MembersInjector<MineFragment> { it.mPresenter = provider.get() }
}

object WalletDetailFragmentInjector {
    @JvmStatic
    fun create(provider: Provider<WalletDetailPresenter>) = MembersInjector<WalletDetailFragment> { it.mPresenter = provider.get() }
}
