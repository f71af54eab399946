/*
 * Hosts ConversationFragment in mContainer, with a RecommendActivity presenter injected through
 * the activity component.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import com.renvotix.recommend.R
import com.renvotix.recommend.group.RecommendActivity
import com.renvotix.recommend.presenter.view.IRecommend
import com.renvotix.recommend.ui.fragment.ConversationFragment
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.service.cast.CommunityApiModule

/**
 * The message centre (ARouter /recommend/messageRoot): the conversation list on a screen of its own.
 */
class MessageRootActivity : BaseMvpActivity<RecommendActivity>(), IRecommend {
    override fun getLayoutId() = R.layout.activity_message_root

    override fun initView() {
        // This must run before setView, because inject is what fills presenter.
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this)
        presenter.setView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the fragment it already held, so adding
        // one only on a fresh start keeps a single list in the container.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.mContainer, ConversationFragment()).commit()
    }
}
