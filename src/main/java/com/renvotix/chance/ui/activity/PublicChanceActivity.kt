/*
 * Runs the first step of publishing a chance. It asks the presenter for service categories and
 * shows them in a four-column grid; showServiceCategories replaces the adapter data when the reply
 * arrives. On the next button it checks that at least one category is selected. It then joins the
 * ids of the selected entries into a comma-separated string, passes it to PublicChanceInfoActivity
 * under service_category_list, and finishes.
 */
package com.renvotix.chance.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.renvotix.chance.R
import com.renvotix.chance.ui.adapter.ServiceCategoryAdapter
import com.renvotix.recommend.data.protocol.ServiceCategoryResp
import com.renvotix.usercenter.injection.ServiceCategoryPresenter
import com.renvotix.usercenter.view.ServiceCategoryView
import kotlinx.android.synthetic.main.activity_public_chance.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class PublicChanceActivity : BaseMvpActivity<ServiceCategoryPresenter>(), View.OnClickListener, ServiceCategoryView {
    lateinit var mAdapter: ServiceCategoryAdapter

    /**
     * Collects the selected category ids during one next click; the activity finishes right after
     * sending them.
     */
    private var categoryIds = ""

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.loadServiceCategories()
        mAdapter = ServiceCategoryAdapter()
        // Four spans laid out vertically, so categories wrap into rows of four.
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL)
        mAdapter.bindToRecyclerView(mRecyclerView)
        // The activity itself handles the click and switches on the view id.
        mNextBtn.onClick(this)
    }

    override fun showServiceCategories(result: MutableList<ServiceCategoryResp>) {
        mAdapter.setNewData(result)
    }

    override fun getLayoutId(): Int = R.layout.activity_public_chance

    override fun initView() {
        ChanceComponentImpl.builder().setBaseComponent(mActivityComponent)
                .build()
                .injectPublicChance(this)
        mPresenter.mView = this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mNextBtn -> {
                if (mAdapter.selectedTypes.isEmpty()) {
                    toast("商机类型至少选择一项")
                } else {
                    // Prepend each selected category id, comma separated
                    mAdapter.selectedTypes.forEach {
                        val list = mAdapter.data

                        // Each id is put in front of the string built so far. If positions holding
                        // ids 5 and then 9 are visited, the result goes from "5," to "9,5,". The
                        // order is reversed and the string ends with a comma.
                        categoryIds = list[it].id.toString() + "," + categoryIds

                    }
                    startActivity<PublicChanceInfoActivity>("service_category_list" to categoryIds)

                    finish()
                }
            }
        }
    }


}
