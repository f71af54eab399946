/*
 * Shows the VIP levels in a scrolling header carousel and, below it, a detail list for the level
 * in focus, then sends the chosen level to the payment screen. initView injects the presenter and
 * attaches this activity as its view. initData sets up the lists and carousel, asks the presenter
 * for the levels, and listens on the bus for a payment result. showVipDetails stores the levels
 * and fills the carousel, and each change of carousel item rebuilds itemList and binds a fresh
 * VipMultiItemAdapter. vipDetails and the carousel adapter's data come from the same result, so
 * currentPosition indexes both.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.DiscreteScrollView
import com.welrevan.ktl.baselibrary.widgets.transform.ScaleTransformer
import com.welrevan.ktl.provider.model.MutedFlag
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.MultipleItem
import com.renvotix.usercenter.data.protocol.Privilege
import com.renvotix.usercenter.data.protocol.Product
import com.renvotix.usercenter.data.protocol.VipDetailResp
import com.renvotix.usercenter.injection.VipPresenter
import com.renvotix.usercenter.view.VipView
import com.renvotix.usercenter.ui.adapter.VipLevelAdapter
import com.renvotix.usercenter.ui.adapter.VipMultiItemAdapter
import kotlinx.android.synthetic.main.activity_vip_center.*
import rx.Observable

class VipCenterActivity : BaseMvpActivity<VipPresenter>(), View.OnClickListener,
    DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, VipView {

    /**
     * Carousel adapter whose data is the level list, read again on click for the selected level's
     * price.
     */
    private lateinit var adapter: VipLevelAdapter


    /**
     * Starts empty in initData and is replaced in showVipDetails; onCurrentItemChanged indexes it,
     * so the index must fall within the last result.
     */
    lateinit var vipDetails: List<VipDetailResp>

    /**
     * One list reused for every level: cleared and refilled on each carousel change, then handed
     * to a new VipMultiItemAdapter.
     */
    lateinit var itemList: MutableList<MultiItemEntity>

    private var currentPosition: Int = 0

    /**
     * Defaults to 1 until a carousel item is selected; the click handler sends it as both
     * productId and type.
     */
    private var vipType: Int = 1

    /**
     * Order matters: description first, then privileges, then gift bags. For example, a level with
     * 2 privileges and no products gives 5 rows: description title, description, privilege title
     * and 2 privileges.
     */
    private fun addVipDetail(vipDetailResp: VipDetailResp) {
        addVipDesc(vipDetailResp)
        addPrivileges(vipDetailResp.privilegeList)
        addGiftBags(vipDetailResp.productList)
    }

    private fun addTitle(type: Int) {
        val item = MultipleItem()
        item.itemType1 = MultipleItem.TYPE_TITLE
        item.titleType = type
        itemList.add(item)
    }

    private fun addVipDesc(vipDetailResp: VipDetailResp) {
        addTitle(MultipleItem.TITLE_VIP_DESC)
        // No copy is made: the response object itself is tagged with the row type and added as a
        // row.
        val item = vipDetailResp
        item.itemType1 = MultipleItem.TYPE_VIP_DESC
        itemList.add(item)
    }


    private fun addGiftBags(products: List<Product>) {
        // An empty product list adds no title row either, so the section disappears entirely.
        if (products.isNotEmpty()) {
            addTitle(MultipleItem.TITLE_GIFT_BAG)
            for (product in products) {
                product.itemType1 = MultipleItem.TYPE_GIFT_BAG
                itemList.add(product)
            }
        }
    }

    private fun addPrivileges(privileges: List<Privilege>) {
        // Same rule as gift bags: no privileges means no section title.
        if (privileges.isNotEmpty()) {
            addTitle(MultipleItem.TITLE_VIP_PRIVILEGE)
            for (privilege in privileges) {
                privilege.itemType1 = MultipleItem.TYPE_VIP_PRIVILEGE
                itemList.add(privilege)
            }
        }
    }

    private fun initHeadView() {
        adapter = VipLevelAdapter()
        // This activity receives onCurrentItemChanged, which drives all rebuilding of the detail
        // list.
        mHeadDsv.setCurrentItemChangeListener(this)
        mHeadDsv.setItemTransitionTimeMillis(150)
        mHeadDsv.setItemTransformer(ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build())
        mHeadDsv.adapter = adapter
    }

    /**
     * Only assigned in onCurrentItemChanged, so the click handler checks isInitialized before
     * reading it.
     */
    private lateinit var vipAdapter: VipMultiItemAdapter

    private fun subscribeUpdatePay() {
        val observable: Observable<MutedFlag> = Bus.observe()
        // When a MutedFlag arrives with isMuted true, both VIP preference flags are set to 1 and
        // the screen closes; other events are ignored.
        observable.subscribe {
            if (it.isMuted) {
                SharedPrefsHelper.putInt("sp_vip_auth", 1)
                SharedPrefsHelper.putInt("sp_vip", 1)
                finish()
            }
        }.registerInBus(this)
    }

    override fun initData(bundle: Bundle?) {
        mOpenVipBtn.onClick(this)
        vipDetails = ArrayList()
        itemList = ArrayList()
        initHeadView()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // Uses mPresenter, which only exists after the injection in initView; the result returns
        // through showVipDetails.
        mPresenter.loadVipDetails()

        subscribeUpdatePay()
    }

    override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
        currentPosition = adapterPosition
        itemList.clear()
        val vipDetail = vipDetails[adapterPosition]
        // The level shown is the one ordered: its vipId goes out as productId and type.
        vipType = vipDetail.vipId
        addVipDetail(vipDetail)
        // A new adapter is created for each level instead of refreshing the old one, so
        // checkedStates always reflects the level now shown.
        vipAdapter = VipMultiItemAdapter(itemList)
        vipAdapter.bindToRecyclerView(mRecyclerView)
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_center


    override fun initView() {

        DaggerUserCenterComponent.builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    override fun showVipDetails(result: List<VipDetailResp>) {
        vipDetails = result
        // Filling the carousel is what leads to onCurrentItemChanged and thus the first detail
        // list.
        adapter.setNewData(result)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mOpenVipBtn -> {
                // The gift bag list only exists once a VIP level has been shown
                val checkedStates = if (::vipAdapter.isInitialized) vipAdapter.checkedStates else null
                var msg = ""
                // The gift bag test passes whenever checkedStates has any entry.
                if (checkedStates != null && checkedStates.isNotEmpty()) {
                    // A stored sp_vip of 1 blocks payment and shows the member toast instead.
                    if (SharedPrefsHelper.getInt("sp_vip") == 1) {
                        msg = "您是会员，无需再次开通"
                    } else {
                        // Navigation runs inside the profile check's callback; price comes from
                        // the carousel data at currentPosition.
                        requireProfileComplete(this) {
                            ARouter.getInstance()
                                .build("/activity/payDetail")
                                .withString("nav_from", "vip_center")
                                .withString("price", adapter.data[currentPosition].price.toString())
                                .withString("productId", getVipType().toString())
                                .withInt("type", getVipType())
                                .navigation()
                        }
                        // Leaves before the toast so the payment path never shows the empty
                        // message.
                        return
                    }
                } else {
                    msg = "请选择一款礼包"
                }
                val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    fun getVipType() = vipType

    fun getCurrentPosition() = currentPosition

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, this removes the pay result subscription registered in
        // subscribeUpdatePay.
        Bus.unregister(this)
    }

}
