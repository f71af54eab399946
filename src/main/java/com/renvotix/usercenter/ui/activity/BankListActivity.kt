/*
 * Lists the user's bank cards in a RecyclerView backed by BankAdapter. BankListPresenter loads the
 * list once at startup, again when the empty or error placeholder is tapped, and again when the
 * add-card flow reports success. showBankList swaps in the empty placeholder for an empty result
 * and replaces the adapter data otherwise. Tapping the add card opens BoundBankActivity for a
 * result.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.injection.BankListPresenter
import com.renvotix.usercenter.view.BankListView
import com.renvotix.usercenter.ui.adapter.BankAdapter
import kotlinx.android.synthetic.main.activity_bank_list.*
import org.jetbrains.anko.startActivityForResult

class BankListActivity : BaseMvpActivity<BankListPresenter>(), View.OnClickListener, BankListView {

    lateinit var mAdapter: BankAdapter
    lateinit var emptyView: View
    lateinit var errorView: View

    /**
     * Both placeholders are built before the first load so the presenter's callbacks can attach
     * them, and tapping either one triggers a fresh loadBankList.
     */
    private fun initRecyclerView() {
        emptyView = createEmptyView(this) {
            mPresenter.loadBankList()
        }
        errorView = createErrorView(this) {
            mPresenter.loadBankList()
        }
        mAdapter = BankAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is bound to the RecyclerView before loading so that setEmptyView and
        // setNewData have a view to act on.
        mAdapter.bindToRecyclerView(mRecyclerView)
        mPresenter.loadBankList()
    }

    override fun showEmptyState() {
        // Attaches errorView, not emptyView, so a tap here retries the load through the errorView
        // callback.
        mAdapter.setEmptyView(errorView)
    }

    override fun initData(bundle: Bundle?) {

        mAddBankCv.onClick(this)
        initRecyclerView()

    }

    override fun showBankList(result: List<BankInfoResp>) {
        // An empty list only attaches the empty placeholder, while a non-empty one replaces the
        // adapter's data.
        if (result.isNullOrEmpty()) {
            mAdapter.setEmptyView(emptyView)
        } else {
            mAdapter.setNewData(result)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_bank_list

    override fun initView() {
        DaggerUserCenterComponent
                .builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    /**
     * 添加银行卡成功后会更新 bank list
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when the request started at the add-card click, code 1001, comes
        // back with result code 2001; other results leave the list as is.
        if (requestCode == 1001 && resultCode == 2001) {
            mPresenter.loadBankList()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mAddBankCv -> {
                // BoundBankActivity receives "nav_from" set to "add_bank", and its 1001 request
                // code is the one onActivityResult checks.
                startActivityForResult<BoundBankActivity>(1001, "nav_from" to "add_bank")
            }
        }
    }
}
