/*
 * Implements a people-search screen where a keyword typed into the search field, plus optional
 * industry and sex filters, is sent to the presenter as one shared PeopleSearchReq. The presenter
 * answers through the FollowUserView callbacks: showIndustries feeds the industry popup, showUsers
 * fills or extends the list, and showNoMore rolls paging back. initView must run before initData
 * so the injected presenter exists when initData first calls it. The page field is the shared
 * paging state: each new search resets it to 0, and load-more increments it. Follow and unfollow
 * taps on list rows go through the same presenter and patch the tapped row's status in place.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.createEmptyView
import com.welrevan.ktl.baselibrary.ext.createErrorView
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.provider.data.FollowResp
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.welrevan.ktl.provider.data.User
import com.welrevan.ktl.provider.ui.popup.IndustryTagPopup
import com.welrevan.ktl.provider.ui.popup.StringTagPopup
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.PeopleSearchReq
import com.renvotix.recommend.ui.adapter.PeopleAdapter2
import com.renvotix.usercenter.injection.ConnectionPresenter
import com.renvotix.usercenter.view.FollowUserView
import kotlinx.android.synthetic.main.activity_search_people.*

class SearchPeopleActivity : BaseMvpActivity<ConnectionPresenter>(), View.OnClickListener,
    OnLoadMoreListener, FollowUserView {

    // Assigned only by showIndustries with a non-empty list, so it stays uninitialized until then;
    // the industry click handler checks for that before opening its popup.
    private lateinit var industryList:List<IndustryCategoryResp>
    private lateinit var adapter: PeopleAdapter2

    // Zero-based page index; showUsers treats 0 as "replace the list" and any higher value as
    // "append".
    var page = 0
    val size = 10
    // Null means no industry filter; otherwise it holds an id taken from industryList.
    var industryId: Int? = null
    // Null means no sex filter; otherwise 0 or 1, the chosen position in the sex popup.
    var sexId: Int? = null
    private lateinit var cancelAttentPopup: ConfirmCancelPopup
    // One request object reused and mutated for every search and load-more, so fields left unset
    // keep their previous values.
    lateinit var searchRequest:PeopleSearchReq

    lateinit var emptyView:View
    lateinit var errorView:View

    // Last submitted keyword, re-read from the text field whenever a filter popup starts a new
    // search.
    var key = ""

    override fun getLayoutId(): Int = R.layout.activity_search_people

    // Injection has to finish before any presenter call, and setView links the presenter's
    // callbacks back to this screen.
    override fun initView() {
        ActivityComponent.builder()
            .setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule())
            .build()
            .inject(this)
        presenter.setView(this)
    }

    override fun initData(bundle: Bundle?) {
        presenter.loadIndustryCategories()
        KeyboardUtils.hideKeyboard(this)
        mCancelTv.onClick(this)
        mIndustryTv.onClick(this)
        mSexTv.onClick(this)
        mPathTv.onClick(this)
        // Every branch returns false, so the keyboard action is never marked as consumed; a blank
        // trimmed keyword only shows a toast and sends nothing.
        mKeyEt.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                val searchKey = v.text.trim().toString()
                if(searchKey.isEmpty()){
                    Toast.makeText(this,"搜索关键字不能为空",Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener false
                }
                key = mKeyEt.text.toString()
                // Resetting to page 0 makes showUsers replace the current results instead of
                // appending to them.
                page = 0

                searchRequest.key = key
                searchRequest.page = page
                searchRequest.size = size
                searchRequest.icId = industryId

                presenter.searchPeople(searchRequest)
            }
            return@setOnEditorActionListener false
        }
        // Created after the listener is attached, but the listener only runs on later user input,
        // so the request exists by then.
        searchRequest = PeopleSearchReq()
        initRefreshLayout()
        initRecyclerView()
        emptyView = createEmptyView(this){
            mRefreshLayout.autoRefresh()
        }
        errorView = createErrorView(this){
            mRefreshLayout.autoRefresh()
        }
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh is off, so this layout only pages forward through load-more.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnLoadMoreListener(this)
    }

    private fun initRecyclerView() {
        adapter = PeopleAdapter2()
        mRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        adapter.bindToRecyclerView(mRecyclerView)
        adapter.showMore = false
        adapter.setOnItemChildClickListener(AttentionClickListener())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request is sent; if nothing comes back, showNoMore moves
        // it back, e.g. 2 → 3 → 2.
        page++

        searchRequest.page = page

        presenter.searchPeople(searchRequest)
    }

    override fun showUsers(result: List<User>) {
        mResultLl.setVisible(true)
        mRefreshLayout.finishLoadMore()
        // Page 0 replaces the adapter data and shows the empty view if there are no hits; later
        // pages are appended.
        if(page == 0){
            adapter.setNewData(result)
            if(result.isEmpty()){
                adapter.setEmptyView(emptyView)
            }
        }else{
            adapter.addData(result as Collection<User>)
        }
    }

    override fun showIndustries(industries: List<IndustryCategoryResp>) {
        // An empty reply leaves industryList uninitialized, which keeps the industry popup from
        // opening.
        if(industries.isEmpty()){
            return
        }
        industryList = industries
    }

    override fun showNoMore() {
        // Undoes the increment from onLoadMore so the same page is requested again next time; page
        // 0 stays 0.
        if(page!=0){
            page--
        }
        if(page == 0){
            // The error view is only used when the first page fails; finishLoadMore(false) marks
            // the load-more as unsuccessful.
            adapter.setEmptyView(errorView)
        }
        mRefreshLayout.finishLoadMore(false)
    }

    override fun showFollowResult(result: FollowResp, position: Int) {
        Toast.makeText(this,"取消关注成功",Toast.LENGTH_SHORT).show()
        val userList = adapter.data
        // Writes the server's new status into the row at the tapped position, then resets the data
        // so the row redraws.
        userList[position].fStatus = result.fStatus
        adapter.setNewData(userList)

    }

    override fun showUnfollowResult(result: FollowResp, position: Int) {
        Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show()
        val userList = adapter.data
        userList[position].fStatus = result.fStatus
        adapter.setNewData(userList)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.mCancelTv->{
                finish()
            }
            R.id.mIndustryTv->{
                // 行业
                if (!::industryList.isInitialized) return
                IndustryTagPopup(this, industryList)
                    .also {
                        if (industryId != null) {
                            // Pre-selects the current industry by its list index. For example,
                            // with ids [5, 9, 12] and industryId 9, index 1 is selected.
                            it.flowLayout.adapter.setSelectedList(*intArrayOf(getIndustryIndex()!!))
                        }
                        it.listener = (object : IndustryTagPopup.OnIndustrySelectListener {
                            override fun onIndustrySelected(tag: String, position: Int) {
                                page = 0
                                key = mKeyEt.text.toString()
                                // The popup position indexes industryList directly, so the popup
                                // must list industries in the same order.
                                industryId = industryList[position].id

                                searchRequest.key = key
                                searchRequest.page = page
                                searchRequest.size = size
                                searchRequest.icId = industryId
                                searchRequest.sexId = sexId

                                presenter.searchPeople(searchRequest)
                            }
                        })
                    }.showPopupWindow(mLineV)
            }
            R.id.mSexTv->{
                // 性别
                StringTagPopup(this, resources.getStringArray(R.array.sex))
                    .also {
                        if (sexId != null) {
                            it.flowLayout.adapter.setSelectedList(*intArrayOf(sexId!!))
                        }
                        it.listener = (object : StringTagPopup.OnTagSelectListener {
                            override fun onTagSelected(tag: String, position: Int) {
                                page = 0
                                // Position 2 clears the sex filter (null), and positions 0 and 1
                                // are sent as-is; once cleared, the next popup opens with nothing
                                // pre-selected.
                                sexId = if(position == 2) null else position
                                key = mKeyEt.text.toString()

                                searchRequest.key = key
                                searchRequest.page = page
                                searchRequest.size = size
                                searchRequest.icId = industryId
                                searchRequest.sexId = sexId

                                presenter.searchPeople(searchRequest)
                            }
                        })
                    }.showPopupWindow(mLineV)
            }
            R.id.mPathTv->{
                // 位置
                StringTagPopup(this, resources.getStringArray(R.array.path)).showPopupWindow(mLineV)
            }
        }
    }

    // Linear scan that returns the position of the entry whose id equals industryId, or null if
    // the id is unset or not found.
    fun getIndustryIndex(): Int? {
        if (industryId == null) {
            return null
        } else {
            var index = 0
            for (industry in industryList) {
                if (industry.id == industryId) {
                    return index
                } else {
                    index++
                }
            }
            return null
        }
    }

    inner class AttentionClickListener : BaseQuickAdapter.OnItemChildClickListener{
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
            if(view.id == R.id.mAttentionTv){
                //关注
                requireProfileComplete(this@SearchPeopleActivity) {
                    val user = adapter.data[position] as User
                    // Status 1 or 2 counts as already following and asks for confirmation before
                    // unfollowing; any other value follows at once.
                    if(user.fStatus ==2 || user.fStatus == 1){
                        cancelAttentPopup = ConfirmCancelPopup(this@SearchPeopleActivity)
                        cancelAttentPopup.setMessage("提示")
                        cancelAttentPopup.setTipText("是否取消关注？")
                        cancelAttentPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                            override fun onConfirm() {
                                cancelAttentPopup.dismiss()
                                // The row position is passed along so that showUnfollowResult can
                                // update the same row.
                                presenter.unfollow(user.userId,position)
                            }

                            override fun onCancel() {
                            }
                        })
                        cancelAttentPopup.showPopupWindow()
                    }else{
                        // Follows without confirmation; showFollowResult later patches the row at
                        // this position.
                        presenter.follow(user.userId, position!!)
                    }
                }
            }
        }

    }

}
