/*
 * Shows an industry grid and a service-count banner, and routes taps to related screens. initViews
 * injects the presenter and registers this fragment as its view. initData then styles the header,
 * wires clicks and calls onVisible, which requests industries and service data and builds the grid
 * adapter. The presenter answers through showIndustries, which fills mAdapter, and showError,
 * which fills the count banner. mAdapter is a lateinit shared by onVisible and showIndustries, so
 * it has to be assigned before industries arrive.
 */
package com.renvotix.chance.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.ui.popup.PublishPopup
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import com.renvotix.chance.view.IndustryView
import com.renvotix.chance.ui.activity.ChanceListActivity
import com.renvotix.chance.ui.activity.MyChanceActivity
import com.renvotix.chance.ui.activity.MyCollectActivity
import com.renvotix.chance.ui.adapter.IndustryCategoryAdapter
import com.renvotix.usercenter.injection.ServicePresenter
import kotlinx.android.synthetic.main.fragment_chance.*
import org.jetbrains.anko.startActivity

class ChanceFragment : com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment<ServicePresenter>(), View.OnClickListener, IndustryView {

    override fun showLoading2() {
        TODO("not implemented")
    }


    override fun getLayoutId(): Int = R.layout.fragment_chance

    companion object {}

    lateinit var mAdapter: IndustryCategoryAdapter

    override fun initViews() {
        ChanceComponentImpl.builder()
                .setBaseComponent(mActivityComponent)
                .build().injectChanceFragment(this)
        // Links the newly injected presenter back to this fragment so its results reach the
        // IndustryView callbacks; it must come after the injection call, because mPresenter is not
        // usable before it.
        mPresenter.mView = this
    }

    override fun initData(bundle: Bundle?) {
        mHeaderBar.titleView.setTextColor(ContextCompat.getColor(context!!, R.color.dark_11304c))
        mHeaderBar.containerView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, context?.let {
            ContextCompat.getDrawable(it, R.mipmap.ic_add_dark)
        }, null)

        // The right header button opens the publish popup over the host activity, and the left one
        // navigates by ARouter path.
        mHeaderBar.rightView.onClick {
            PublishPopup(activity).showPopupWindow()
        }

        mHeaderBar.leftView.onClick {
            ARouter.getInstance().build("/recommend/messageRoot").navigation()
        }

        // All three views share onClick, which dispatches on view id and ignores any other id.
        mMyChanceLl.onClick(this)
        mMyCollectLl.onClick(this)
        mSearchTv.onClick(this)
        onVisible()
    }

    override fun showError(result: String) {
        // Places the result between two fixed text segments and colours only the result orange, so
        // a result of "12" shows as the prefix, an orange 12, then the suffix.
        mCountServiceTv.text = com.welrevan.ktl.baselibrary.utils.SpannableStringUtils().append("近日已更新").append(result).setForegroundColor(ContextCompat.getColor(context!!, R.color.orange_FF8A10)).append("条服务").create()
    }

    override fun showIndustries(result: MutableList<IndustryCategoryResp>) {
        // Prepends an entry with id 0 to the caller's own list, which moves every real industry
        // one position down; the item click handler relies on that shift.
        result.add(0, IndustryCategoryResp(0, "全部", -1, "http://cdn.example/images/Industry_type/ic_industry_all.png"))
        mAdapter.setNewData(result)
    }

    override fun showServiceList(result: List<ServiceInfoResp>) {
        TODO("not implemented")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mMyChanceLl -> context!!.startActivity<MyChanceActivity>()
            R.id.mMyCollectLl -> context!!.startActivity<MyCollectActivity>()
            R.id.mSearchTv -> ARouter.getInstance().build("/recommend/searchPeople").navigation()
        }
    }


    private fun onVisible() {
        mPresenter.loadIndustryCategories()
        mPresenter.loadServiceDetail()
        mAdapter = IndustryCategoryAdapter().apply {
            // Lays the industries out in four vertical columns before binding, so the adapter
            // attaches to a RecyclerView that already has a layout manager.
            mRecyclerView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
            bindToRecyclerView(mRecyclerView)

            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The first entry is the synthetic "all industries" item
                    if (position == 0) {
                        // Position 0 is the prepended entry, so the position value 0 also equals
                        // the id that showIndustries gave it.
                        context!!.startActivity<ChanceListActivity>("industry_id" to position, "industry_name" to "全部")
                    } else {
                        // adapter.data includes the prepended entry, so position 3 reads the id
                        // and name of the third real industry.
                        context!!.startActivity<ChanceListActivity>("industry_id" to (adapter.data[position] as IndustryCategoryResp).id,
                                "industry_name" to (adapter.data[position] as IndustryCategoryResp).name)
                    }
                }
            })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
