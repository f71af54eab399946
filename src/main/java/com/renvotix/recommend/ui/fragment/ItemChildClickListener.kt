/*
 * Routes taps on child views inside each feed row to an action chosen by the tapped view's id.
 * Each branch reads the row's item from adapter data by position. Navigation branches use ARouter
 * paths or start an activity. Comment, like and share call back into the owning
 * NearbyDynamicFragment. Comment and like are wrapped in requireProfileComplete with the
 * fragment's activity.
 */
package com.renvotix.recommend.ui.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.provider.data.DynamicResp
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.renvotix.recommend.R
import com.renvotix.recommend.ui.activity.MoreNearbyDynamicActivity
import org.jetbrains.anko.startActivity
import java.io.Serializable

internal class ItemChildClickListener(private val fragment: NearbyDynamicFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {

            //  更多动态
            R.id.mLookMoreTv -> {
                // Needs the fragment to be attached, since context is forced non-null.
                fragment.context!!.startActivity<MoreNearbyDynamicActivity>()
            }
            //  个人动态详情
            R.id.mContentTv -> {
                ARouter.getInstance().build("/userCenter/dynamicDetail")
                        .withSerializable("dynamic_info", baseAdapter.data[position] as Serializable)
                        .navigation()
            }
            //  评论
            R.id.mCommentLl -> {
                requireProfileComplete(fragment.activity) {
                    fragment.showCommentDialog(view, position)
                }
            }
            //  点赞
            R.id.mLikeLl -> requireProfileComplete(fragment.activity) {
                // Reads from the fragment's adapter and sends the toggled state: likeType 1 sends
                // 0, any other value sends 1. The position goes along with the request.
                val d = fragment.adapter.data[position] as DynamicResp
                fragment.presenter.uploadDynamicMedia(
                        d.id,
                        1,
                        if (d.likeType == 1) 0 else 1,
                        position)
            }

            //  主页跳转
            R.id.mHeadIv -> {
                // user_id is sent as an Int converted from the item's publisherId.
                ARouter.getInstance().build("/userCenter/homePage")
                        .withString("nav_from", "from_other")
                        .withInt("user_id", (baseAdapter.data[position] as DynamicResp).publisherId.toInt())
                        .navigation()
            }

            //  分享
            R.id.mShareLl -> {
                fragment.showShareDialog()
            }
        }
    }
}
