/*
 * Shows a list of groups in a RecyclerView and opens a group chat when a tapped item qualifies.
 * Dagger injection in initView supplies the presenter and attaches this activity as its view.
 * initData builds the adapter and the empty and error layouts, then asks the presenter to load
 * groups. The presenter answers through showGroupList or showEmptyState, which replace the
 * adapter's rows or its empty view.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.tencent.imsdk.TIMConversationType
import com.renvotix.usercenter.R
import com.renvotix.usercenter.injection.GroupListPresenter
import com.renvotix.usercenter.view.GroupListView
import com.renvotix.usercenter.ui.adapter.GroupStatusAdapter
import kotlinx.android.synthetic.main.activity_my_shang_xie.*

class MyShangXieActivity : BaseMvpActivity<GroupListPresenter>(), View.OnClickListener,GroupListView {

    // Both state views are inflated in initData and must be set before any presenter callback uses
    // them.
    lateinit var emptyView: View
    lateinit var errorView: View
    lateinit var mAdapter: GroupStatusAdapter

    // Used when loading fails: the adapter shows the error layout in place of rows.
    override fun showEmptyState() {
        mAdapter.setEmptyView(errorView)
    }


    override fun showGroupList(result: MutableList<GroupInfoResp>) {
        mAdapter.setNewData(result)
        // With no rows the adapter shows its empty view, so this gives the empty layout rather
        // than a blank list.
        if(result.isEmpty()){
            mAdapter.setEmptyView(emptyView)
        }
    }
    override fun getLayoutId(): Int=R.layout.activity_my_shang_xie

    override fun initView() {
        // mPresenter is only set by this inject call, so attachView must come after it.
        DaggerUserCenterComponent.builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mAdapter = GroupStatusAdapter()
        mRecyclerView.layoutManager= LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val groupInfoResp = adapter.data[position] as GroupInfoResp
            // Only an authStatus of 2 opens the chat route with the group id and name; any other
            // value shows a short toast instead.
            if (groupInfoResp.authStatus==2){
                ARouter.getInstance().build("/recommend/chat")
                    .withString("identify", groupInfoResp.groupId)
                    .withSerializable("type", TIMConversationType.C2C)
                    .withSerializable("type", TIMConversationType.Group)
                    .withString("name", groupInfoResp.groupName)
                    .navigation()
            }else{
                Toast.makeText(this,"商会状态异常，请联系客服",Toast.LENGTH_SHORT).show()
            }

        }
        // Inflating with a null root drops the layout's own params, so MATCH_PARENT is set by hand
        // to make the state view fill the list.
        emptyView = layoutInflater?.inflate(R.layout.layout_state_empty, null)!!
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        errorView = layoutInflater?.inflate(R.layout.layout_state_error, null)!!
        errorView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Loading starts last, after the adapter and both state views exist, so whichever callback
        // the presenter makes finds them ready.
        mPresenter.loadTypeGroups()

    }

    override fun onClick(v: View) {

    }
}
