/*
 * Lets the user enter a withdrawal amount and pick a bank card, and confirming only shows a
 * not-yet-available toast. The card comes back from SelectBankActivity through onActivityResult
 * under request code 1001 and result code 2001. An input filter and a text watcher keep the amount
 * to whole hundreds, and the watcher deletes the offending digit.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.widgets.DecimalInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.BankInfoResp
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.jetbrains.anko.startActivityForResult

class WithdrawActivity : BaseActivity(), View.OnClickListener {


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the code used to open SelectBankActivity in onClick. The card shows as its
        // bank name plus the last four characters of bankNo and the card type, so bankNo needs at
        // least four characters for the substring.
        if (requestCode == 1001 && resultCode == 2001) {
            data?.let {
                val bankInfoResp = it.getSerializableExtra("data") as BankInfoResp
                mBankNameTv.text = bankInfoResp.bank
                mBankNoTv.setVisible(true)
                mBankNoTv.text =
                    "尾号${bankInfoResp.bankNo.substring(bankInfoResp.bankNo.length - 4, bankInfoResp.bankNo.length)}${bankInfoResp.cardType}"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mConfirmBtn -> Toast.makeText(this, "此功能尚未开放，敬请期待", Toast.LENGTH_SHORT).show()
            R.id.mBankRl -> startActivityForResult<SelectBankActivity>(1001)
        }
    }

    private fun isMoneyEntered() = mMoneyEt.text.toString().trim().isNotEmpty()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mConfirmBtn.bindButtonEnabled(mMoneyEt, this::isMoneyEntered)
        mConfirmBtn.onClick(this)
        mBankRl.onClick(this)
        mBalanceTv.text = "零钱余额 ¥ 0.00 (单笔最高提现6000元)"
        mMoneyEt.filters = arrayOf(DecimalInputFilter(100, 6000, 0))
        mMoneyEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                var selectionStart = mMoneyEt.selectionStart
                val selectionEnd = mMoneyEt.selectionEnd
                // The watcher detaches itself before editing and calling setText, or its own
                // changes would re-enter afterTextChanged. It reattaches at the end.
                mMoneyEt.removeTextChangedListener(this)
                // 三位数时末位须为0，更多位时须为100的整数倍
                if (editable.toString().length == 3) {
                    // Example: typing 105 with the cursor at the end gives 105 % 10 = 5, so the
                    // character before the cursor is removed, leaving 10.
                    if (editable.toString().toInt() % 10 != 0) {
                        Toast.makeText(this@WithdrawActivity, "请输入100的整数倍", Toast.LENGTH_SHORT).show()
                        editable?.delete(selectionStart - 1, selectionEnd)
                        selectionStart--
                    }
                } else {
                    if (editable.toString().length > 3) {
                        if (editable.toString().toInt() % 100 != 0) {
                            Toast.makeText(this@WithdrawActivity, "请输入100的整数倍", Toast.LENGTH_SHORT).show()
                            editable?.delete(selectionStart - 1, selectionEnd)
                            selectionStart--
                        }
                    }
                }
                mMoneyEt.setText(editable)
                // selectionStart was decremented when a character was removed, so the cursor stays
                // where the deleted digit was.
                mMoneyEt.setSelection(selectionStart)
                mMoneyEt.addTextChangedListener(this)
            }
        })

    }
}
