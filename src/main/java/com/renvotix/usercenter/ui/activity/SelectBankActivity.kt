/*
 * Lists the user's bank entries through BankListPresenter and returns the tapped one to the
 * caller. The result uses code 2001 and the extra "data", holding the entry as a Serializable. The
 * header's right view opens BoundBankActivity with request code 1001, and the list reloads only
 * when that screen answers with 2001. An empty result shows emptyView, and the presenter's
 * showEmptyState callback shows errorView; both views retry by calling loadBankList again.
 * initView injects the presenter before initData runs, so mPresenter is ready when
 * initRecyclerView first loads.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.injection.BankListPresenter
import com.renvotix.usercenter.ui.adapter.BankSelectAdapter
import com.renvotix.usercenter.view.BankListView
import kotlinx.android.synthetic.main.activity_select_bank.*
import org.jetbrains.anko.startActivityForResult
import java.io.Serializable

class SelectBankActivity : BaseMvpActivity<BankListPresenter>(), BankListView {
    /**
     * All three are assigned in initRecyclerView before loadBankList is called, so the presenter
     * callbacks that use them find them set.
     */
    lateinit var emptyView: View
    lateinit var errorView: View
    lateinit var mAdapter: BankSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData(bundle: Bundle?) {
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.text_normal))
        mHeaderBar.rightView.onClick {
            // 1001 is the request code that onActivityResult checks before reloading.
            startActivityForResult<BoundBankActivity>(1001, "nav_from" to "add_bank")
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Both retry views run the same request again, so a tap after an empty or failed load
        // simply reloads.
        emptyView = createEmptyView(this) {
            mPresenter.loadBankList()
        }
        errorView = createErrorView(this) {
            mPresenter.loadBankList()
        }
        mAdapter = BankSelectAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRecyclerView)
        // Marks the tapped row, sends it back and closes, so a single tap completes the selection.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.selectItem(position)
            val intent = Intent()
            // The cast requires BankInfoResp to implement Serializable; otherwise this throws a
            // ClassCastException at tap time.
            intent.putExtra("data", mAdapter.data[position] as Serializable)
            setResult(2001, intent)
            finish()
        }
        mPresenter.loadBankList()
    }

    /**
     * An empty list leaves the adapter data as it was and only sets emptyView; a non-empty one
     * replaces all rows.
     */
    override fun showBankList(result: List<BankInfoResp>) {
        if (result.isEmpty()) {
            mAdapter.setEmptyView(emptyView)
        } else {
            mAdapter.setNewData(result)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_bank
    }

    override fun initView() {
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule()).build().inject(this)
        mPresenter.setView(this)
    }

    override fun showEmptyState() {
        mAdapter.setEmptyView(errorView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so a cancelled or differently answered add screen leaves the list
        // unchanged.
        if (requestCode == 1001 && resultCode == 2001) {
            mPresenter.loadBankList()
        }
    }
}
