/*
 * Shows one chance record. initView injects the presenter through ChanceComponentImpl and attaches
 * this activity as its view. initData then reads the chance_id extra and, when it is nonzero, asks
 * the presenter for that record. The presenter answers through showServiceDetail, which fills the
 * title, visit count, formatted creation time and HTML description.
 */
package com.renvotix.chance.ui.activity

import android.os.Bundle
import android.view.View
import com.common.util.date.DateUtils
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp
import com.renvotix.chance.presenter.ServiceDetailPresenter
import com.renvotix.chance.view.ServiceDetailView
import kotlinx.android.synthetic.main.activity_chance_detail.*

class ChanceDetailActivity : BaseMvpActivity<ServiceDetailPresenter>(), View.OnClickListener, ServiceDetailView {

	private var chanceId = 0

	companion object {

	}

	override fun initData(savedInstanceState: Bundle?) {

		// A missing extra yields 0, which the check below treats as no record, so no request is
		// made.
		chanceId = intent.getIntExtra("chance_id",0)
		mDetailContextTv.setPadding(10, 10, 10, 10)
		// The detail view is display-only, so editing is turned off.
		mDetailContextTv.setInputEnabled(false);
		if (chanceId != 0){
			mPresenter.loadServiceDetail(chanceId)
			mPresenter.removeService(chanceId)
		}

	}

	override fun showServiceDetail(result: ServiceInfoDetailResp) {
		// Recommendations are requested with the loaded record's id as a string and the fixed
		// argument 3, before the fields are filled.
		mPresenter.loadRecommendation(result.id.toString(), 3)
		mServiceTitleTv.text = result.title
		mVisitTv.text = result.visits.toString()
		mTimeTv.text = DateUtils.DateFormats.formatDate(result.createTime,DateUtils.DateFormats.datePattern())
		mDetailContextTv.html = result.description.toString()

	}

	override fun showError(result: String) {
	}

	override fun getLayoutId() = R.layout.activity_chance_detail

	override fun initView() {
		ChanceComponentImpl.builder()
			.setBaseComponent(mActivityComponent)
			.build()
			.injectChanceDetail(this)

		mPresenter.setView(this)
	}

	override fun onClick(v: View) {
		TODO("not implemented")
	}

}
