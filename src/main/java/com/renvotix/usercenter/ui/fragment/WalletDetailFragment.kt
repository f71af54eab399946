/*
 * Shows one paged list of wallet detail records for a wallet type and tab, loaded lazily the first
 * time the fragment is both prepared and visible. Pull-to-refresh resets pageIndex to 0, and
 * load-more increments it. Both ask the presenter for a page, which answers through
 * showWalletDetails on success or showLoading2 on failure. Results replace or append adapter data
 * depending on pageIndex, and failures roll pageIndex back.
 */
package com.renvotix.usercenter.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ui.fragment.BaseMvpFragment
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.WalletDetailResp
import com.renvotix.usercenter.injection.WalletDetailPresenter
import com.renvotix.usercenter.view.WalletDetailView
import com.renvotix.usercenter.ui.adapter.WalletDetailAdapter
import kotlinx.android.synthetic.main.fragment_wallet_detail_list.*

class WalletDetailFragment : BaseMvpFragment<WalletDetailPresenter>(), OnLoadMoreListener, OnRefreshListener,
	WalletDetailView {

	private var walletType: Int? = 0

	private var tabPosition: Int? = 0
	private var pageIndex = 0
	private var pageSize = 10

	lateinit var mAdapter: WalletDetailAdapter

	lateinit var emptyView: View
	lateinit var errorView: View

	companion object Factory {
		/**
		 * Stores both values under the keys that initData reads back.
		 */
		fun create(walletType: Int, titlePosition: Int): WalletDetailFragment {
			val fragment = WalletDetailFragment()
			val bundle = Bundle().apply {
				putInt("tab_position", titlePosition)
				putInt("wallet_type", walletType)
			}
			fragment.arguments = bundle
			return fragment
		}
	}

	override fun initData(savedInstanceState: Bundle?) {
		tabPosition = arguments?.getInt("tab_position")
		walletType = arguments?.getInt("wallet_type")
		isPrepared = true
		onLazyLoad()
	}

	override fun initViews() {
		DaggerUserCenterComponent
			.builder()
			.setAppComponent(mActivityComponent)
			.setModule(UserCenterApiModule())
			.build()
			.inject(this)
		mPresenter.setView(this)
	}

	override fun onLazyLoad() {
		// Runs setup only once. initData sets isPrepared, and the isLazyLoaded guard stops later
		// visibility changes from rebuilding the list.
		if (!isPrepared || !isVisibleToUser || isLazyLoaded) {
			return
		}
		isLazyLoaded = true
		onVisible()
	}

	private fun onVisible() {
		setupRefresh()
		initRecyclerView()
	}

	private fun setupRefresh() {
		mRefreshLayout.setOnLoadMoreListener(this)
		mRefreshLayout.setOnRefreshListener(this)
		mRefreshLayout.autoRefresh()
		mRefreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(*intArrayOf(ContextCompat.getColor(activity!!, R.color.common_blue))))
		// Tapping the empty or error view starts another refresh, which reloads page 0.
		emptyView = createEmptyView(activity!!) {
			mRefreshLayout.autoRefresh()
		}
		errorView = createErrorView(activity!!) {
			mRefreshLayout.autoRefresh()
		}
	}

	private fun initRecyclerView() {
		mAdapter = WalletDetailAdapter()
		val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
		mRecyclerView.layoutManager = layoutManager
		mAdapter.bindToRecyclerView(mRecyclerView)
		mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, _ -> })
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		// Advances to the next page. The tab position is passed minus one, so position 1 reaches
		// the presenter as 0.
		pageIndex++
		mPresenter.loadWalletDetails(walletType!!, tabPosition!! - 1, pageIndex, pageSize)
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		pageIndex = 0
		mPresenter.loadWalletDetails(walletType!!, tabPosition!! - 1, pageIndex, pageSize)
	}

	override fun showWalletDetails(result: List<WalletDetailResp>) {
		mRefreshLayout.finishRefresh()
		mRefreshLayout.finishLoadMore()
		// pageIndex 0 means a refresh, so the list is replaced, and the empty view is set when
		// nothing came back. Any later page is appended.
		if (pageIndex == 0) {
			mAdapter.setNewData(result)
			if (result.isEmpty()) {
				mAdapter.setEmptyView(emptyView)
			}
		} else {
			mAdapter.addData(result as Collection<WalletDetailResp>)
		}
		// A page shorter than 10 items is taken as the last, so load-more is disabled. For
		// example, 7 results turn it off and 10 keep it on.
		mRefreshLayout.setEnableLoadMore(result.size >= 10)
	}

	override fun showLoading2() {
		// A failed refresh stays at 0 and shows the error view. A failed load-more undoes its
		// pageIndex++, so the next attempt asks for the same page again.
		if (pageIndex == 0) {
			mAdapter.setEmptyView(errorView)
		}
		if (pageIndex != 0) pageIndex--
		mRefreshLayout.finishRefresh(false)
		mRefreshLayout.finishLoadMore(false)
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_wallet_detail_list
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
