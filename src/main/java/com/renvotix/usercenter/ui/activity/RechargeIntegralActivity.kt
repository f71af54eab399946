/*
 * Shows a three-column grid of preset point amounts plus a final custom entry, and keeps the pay
 * button label in step with the chosen amount. A tap on a preset parses its number into
 * selectedAmount. A tap on the last entry switches the adapter to edit mode and disables paying
 * until onValueChanged receives a non-zero value. selectedAmount is the state shared by the item
 * click handler and that callback. The pay button itself only shows a toast saying the feature is
 * not available yet.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.renvotix.usercenter.R
import com.renvotix.usercenter.ui.adapter.RechargeAdapter
import kotlinx.android.synthetic.main.activity_recharge_integral.*

class RechargeIntegralActivity:BaseActivity(), View.OnClickListener, RechargeAdapter.ValueChangeListener {

    lateinit var adapter: RechargeAdapter

    // Preset labels, each a number followed by a two-character unit, plus a last entry for a
    // custom amount; adapter positions index directly into this list.
    lateinit var amountOptions: MutableList<String>

    // Starts at 10 to match the first option, which initRecyclerView selects by default.
    private var selectedAmount = 10

    private fun initRecyclerView(){
        // 加载预设的量
        loadAmountOptions()

        // The adapter reports custom-amount edits back through onValueChanged.
        adapter = RechargeAdapter()
        (adapter as RechargeAdapter).setListener(this)

        // Three columns, so the nine options fill three rows.
        val layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.layoutManager = layoutManager
        adapter.bindToRecyclerView(mRecyclerView)

        // 设置回调接口
        adapter.setOnItemClickListener { _, _, position ->
            // 更新选中的条目并刷新RecyclerView
            adapter.selectItem(position)
            // The last position is the custom entry: the keyboard opens, the adapter enters edit
            // mode and paying stays disabled until a value arrives; selectedAmount keeps its
            // earlier value meanwhile.
            if (position == (amountOptions.size - 1)) {
                KeyboardUtils.showKeyboard(this)
                adapter.setEditMode(true) // 进入编辑模式
                mPayTv.text = "立即支付0.0元"
                mPayTv.isEnabled = false
                mPayTv.setBackgroundColor(ContextCompat.getColor(this , R.color.common_disable))
            } else {
                adapter.setEditMode(false) // 退出编辑模式
                // Get the selected amount
                val amountStr = amountOptions[position]
                // Drops the two-character unit suffix, e.g. "500积分" becomes "500" and then 500, so
                // the label reads 立即支付500.0元.
                val amount = amountStr.substring(0, amountStr.length - 2).toInt()
                setSelectedAmount(amount)

                mPayTv.text = "立即支付${selectedAmount.toDouble()}元"

                KeyboardUtils.hideKeyboard(this)
                mPayTv.isEnabled = true
                mPayTv.setBackgroundColor(ContextCompat.getColor(this ,R.color.common_blue))
            }
            // Redraws every item so the new selection and edit mode become visible.
            adapter.notifyDataSetChanged()
        }

        // 设置数据集
        adapter.setNewData(amountOptions)
        adapter.selectItem(0) //默认选中第一个条目

        // Shows 立即支付10.0元 for the default selection.
        mPayTv.text = "立即支付${selectedAmount.toDouble()}元"
    }

     private fun loadAmountOptions() {
        amountOptions = mutableListOf()
        amountOptions.add("10积分")
        amountOptions.add("25积分")
        amountOptions.add("50积分")
        amountOptions.add("100积分")
        amountOptions.add("500积分")
        amountOptions.add("1000积分")
        amountOptions.add("5000积分")
        amountOptions.add("10000积分")
         amountOptions.add("其他数量")
    }

    // Ignored for every position except the custom entry; e.g. "25" gives the label 立即支付25.0元 and
    // a selectedAmount of 25, while zero disables the pay button.
    override fun onValueChanged(position: Int, value: String) {
        if (position == (amountOptions.size - 1)) {
            mPayTv.text = "立即支付${value.toDouble()}元"
            selectedAmount = value.toInt()

            if (selectedAmount == 0) {
                mPayTv.isEnabled = false
                mPayTv.setBackgroundColor(ContextCompat.getColor(this , R.color.common_disable))
            } else {
                mPayTv.isEnabled = true
                mPayTv.setBackgroundColor(ContextCompat.getColor(this , R.color.common_blue))
            }
        }
    }

    fun setSelectedAmount(amount: Int) {
        selectedAmount = amount
    }

    fun getSelectedAmount(): Int = selectedAmount

    override fun getLayoutId(): Int = R.layout.activity_recharge_integral

    // Only the pay button is handled, and it does not use selectedAmount.
    override fun onClick(v: View?) {
            v?.apply {
                when (v.id) {
                    R.id.mPayTv -> {
                        Toast.makeText(this@RechargeIntegralActivity, "此功能暂未开放", Toast.LENGTH_SHORT).show()

                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the keyboard before closing, since the custom entry may have opened it.
        mHeaderBar.getLeftView().onClick {
            KeyboardUtils.hideKeyboard(this)
            finish() }


        mPayTv.onClick(this)
        // The balance text is fixed at 0积分.
        mBalanceTv.text = SpannableStringUtils().append("账户余额：").append("0积分").setForegroundColor(ContextCompat.getColor(this, R.color.common_blue)).create()
        // Runs after the views are bound; it loads the options before the adapter receives them.
        initRecyclerView()
    }
}
