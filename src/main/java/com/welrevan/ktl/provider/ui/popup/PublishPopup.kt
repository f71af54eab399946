/*
 * Shows a popup of publishing actions: close, create an activity, publish a dynamic, publish
 * business and invite friends. Each tap dismisses the popup first and then acts. Publishing a
 * dynamic is wrapped only in requireProfileComplete. Creating an activity and publishing business
 * are wrapped in requireProfileComplete with requireRealNameAuth nested inside it, and their
 * ARouter navigation sits in the innermost callback. Invite friends only shows a "暂未开放" toast.
 */
package com.welrevan.ktl.provider.ui.popup

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.provider.R
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.provider.util.requireRealNameAuth
import razerdp.basepopup.BasePopupWindow

class PublishPopup(private val activity: FragmentActivity?) : BasePopupWindow(activity), View.OnClickListener {

    init {
        setContentView(R.layout.popup_common)
        // Every tappable item routes to this popup's onClick.
        findViewById<ImageView>(R.id.mCloseIv).onClick(this)
        findViewById<LinearLayout>(R.id.mPublicDynamicLl).onClick(this)
        findViewById<LinearLayout>(R.id.mCreateActivityLl).onClick(this)
        findViewById<LinearLayout>(R.id.mPublicBusinessLl).onClick(this)
        findViewById<LinearLayout>(R.id.mInviteFriendsLl).onClick(this)
    }


    override fun onClick(v: View) {
        // Dismissing before the when means any tap closes the popup, so the close button's own
        // branch just dismisses a second time.
        dismiss()
        when (v.id) {
            R.id.mCloseIv -> dismiss()
            //创建活动
            R.id.mCreateActivityLl -> {
                // The route is built only inside the inner lambda, so navigation happens only if
                // both helpers invoke their callbacks.
                requireProfileComplete(activity) {
                    requireRealNameAuth(activity) {
                        ARouter.getInstance().build("/activity/createActivity").navigation()
                    }
                }
            }
            //发布动态
            R.id.mPublicDynamicLl -> {
                requireProfileComplete(activity) {
                    // Passes "public" under nav_from as a string extra to the target page.
                    ARouter.getInstance().build("/recommend/publicDynamic")
                        .withString("nav_from", "public").navigation()
                }
            }
            //发布商机
            R.id.mPublicBusinessLl -> {
                requireProfileComplete(activity) {
                    requireRealNameAuth(activity) {
                        ARouter.getInstance().build("/chance/publicChance").navigation()
                    }
                }
            }
            //邀请好友
            R.id.mInviteFriendsLl -> {
                Toast.makeText(activity, "暂未开放", Toast.LENGTH_SHORT).show()

            }
        }
    }
}
