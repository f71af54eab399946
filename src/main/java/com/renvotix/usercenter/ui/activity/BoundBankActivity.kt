/*
 * Collects a real name, ID card number, bank card number and phone, checks them locally, and
 * submits them through the injected presenter as a JSON bank authentication request. initData
 * reads the "nav_from" extra, may prefill and hide the name and ID rows, ties the confirm button's
 * enabled state to the four inputs and installs focus checks. Both clicks land in onClick, which
 * resolves the card's bank or validates and submits the form. The presenter reports success
 * through showBankInfo, which stores the identity in shared preferences, returns or navigates
 * depending on navFrom, posts a bus event and closes the screen.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.baselibrary.data.protocol.BankInfoBean
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.BandCardEditText
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.welrevan.ktl.baselibrary.widgets.LineControllerView
import com.welrevan.ktl.baselibrary.widgets.LineEditTextView
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.provider.model.NamedItem
import com.welrevan.ktl.provider.util.isRealNameVerified
import com.welrevan.ktl.provider.util.isValidIdCard
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.eightbitlab.rxbus.Bus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.R.id.mBankCardNoEt
import com.renvotix.usercenter.R.id.mBankNameLcv
import com.renvotix.usercenter.R.id.mConfirmBtn
import com.renvotix.usercenter.R.id.mHeaderBar
import com.renvotix.usercenter.R.id.mIdcardLet
import com.renvotix.usercenter.R.id.mPhoneLet
import com.renvotix.usercenter.R.id.mRealNameLet
import com.renvotix.usercenter.data.protocol.BankAuthReq
import com.renvotix.usercenter.data.protocol.BankInfoResp
import com.renvotix.usercenter.injection.BankInfoPresenter
import com.renvotix.usercenter.view.BankInfoView

class BoundBankActivity : BaseMvpActivity<BankInfoPresenter>(), View.OnClickListener, BankInfoView {
    /**
     * Maps view id to the view found for it; a null lookup is stored too, but get then still
     * returns null, so a missing id is searched again on every call.
     */
    private val viewCache = HashMap<Int, View?>()

    // Looks up a view by id once and caches it
    private fun findCachedView(id: Int): View? {
        var ret = viewCache.get(id)
        if (ret == null) {
            ret = findViewById(id)
            viewCache.put(id, ret)
        }
        return ret
    }

    /**
     * Holds the "nav_from" extra; it stays empty until initData runs and decides the title, the
     * prefill and what showBankInfo does afterwards.
     */
    private var navFrom = ""
    override fun initData(bundle: Bundle?) {
        // The launching intent must carry "nav_from": a missing extra returns null, which fails
        // Kotlin's non-null check when assigned to this String property.
        navFrom = intent.getStringExtra("nav_from")
        // Only the add-card entry changes the title and may prefill identity fields.
        if (navFrom == "add_bank") {
            (findCachedView(mHeaderBar) as HeaderBar).let {
                it.titleView.text = "新增银行卡"
            }
            // For a verified user, name and ID come from the values showBankInfo saved earlier;
            // the rows are then hidden but keep their content, so isFormFilled still sees them as
            // filled.
            if (isRealNameVerified()) {
                (findCachedView(mRealNameLet) as LineEditTextView).let {
                    it.setContent(SharedPrefsHelper.getString2("sp_real_name"))
                }
                (findCachedView(mIdcardLet) as LineEditTextView).let {
                    it.setContent(SharedPrefsHelper.getString2("sp_idcard"))
                }
                (findCachedView(mRealNameLet) as LineEditTextView).setVisible(false)
                (findCachedView(mIdcardLet) as LineEditTextView).setVisible(false)
            }
        }
        (findCachedView(mConfirmBtn) as Button).bindButtonEnabled((findCachedView(mRealNameLet) as LineEditTextView).editTextView) {
            return@bindButtonEnabled isFormFilled()
        }
        (findCachedView(mConfirmBtn) as Button).bindButtonEnabled((findCachedView(mIdcardLet) as LineEditTextView).editTextView) {
            return@bindButtonEnabled isFormFilled()
        }
        (findCachedView(mConfirmBtn) as Button).bindButtonEnabled((findCachedView(mBankCardNoEt) as BandCardEditText)) {
            return@bindButtonEnabled isFormFilled()
        }
        (findCachedView(mConfirmBtn) as Button).bindButtonEnabled((findCachedView(mPhoneLet) as LineEditTextView).editTextView) {
            return@bindButtonEnabled isFormFilled()
        }
        (findCachedView(mConfirmBtn) as Button).onClick(this)
        (findCachedView(mBankNameLcv) as LineControllerView).onClick(this)
        (findCachedView(mPhoneLet) as LineEditTextView).editTextView.inputType = InputType.TYPE_CLASS_PHONE
        (findCachedView(mBankCardNoEt) as BandCardEditText).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // On leaving the card field, the same bank lookup as the bank-name row runs, so
                // the name updates without an extra tap.
                val bankCardNumber = (findCachedView(mBankCardNoEt) as BandCardEditText).getBankCardText()
                if (bankCardNumber.isNullOrEmpty()) {
                    return@OnFocusChangeListener
                }
                BankInfoBean(bankCardNumber ?: "")
                // The comparison with true treats a null validity result as invalid.
                if ((findCachedView(mBankCardNoEt) as BandCardEditText).isCardNumberValid() == true) {
                    val bankcardBean = BankInfoBean((findCachedView(mBankCardNoEt) as BandCardEditText).getBankCardText() ?: "")
                    // Only a debit card returns early and keeps the bank name; a valid card of
                    // another type and an unrecognised number both toast and fall through to
                    // clearing the name.
                    if (bankcardBean.getCardType() == "储蓄卡") {
                        (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = bankcardBean.getBankName()
                        return@OnFocusChangeListener
                    } else {
                        Toast.makeText(this, "仅支持【储蓄卡】认证，请重新输入", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "无法识别该卡号，请重新输入", Toast.LENGTH_SHORT).show()
                }
                (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = ""
            }
        }
        (findCachedView(mIdcardLet) as LineEditTextView).editTextView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // This check only warns on blur; confirm repeats it before anything is sent.
                if (!isValidIdCard((findCachedView(mIdcardLet) as LineEditTextView).getContentText())) {
                    Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bound_bank
    }

    /**
     * Writes 2 under "sp_is_real_name" plus the returned name and ID card, which initData reads
     * back to prefill the rows on a later add-card visit.
     */
    override fun showBankInfo(result: BankInfoResp) {
        SharedPrefsHelper.putInt("sp_is_real_name", 2)
        SharedPrefsHelper.putString("sp_real_name", result.name)
        SharedPrefsHelper.putString("sp_idcard", result.idCard)
        var msg = "认证成功"
        if (navFrom == "add_bank") {
            msg = "添加成功"
            // Gives the caller result code 2001 with an empty intent only for the add-card entry.
            setResult(2001, Intent())
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // The three group-creation entries reopen the create-group route and pass the same navFrom
        // value on.
        if (navFrom == "from_normal_group" ||
            navFrom == "from_normal_club" ||
            navFrom == "from_normal_shang_xie"
        ) {
            ARouter.getInstance()
                .build("/recommend/createNormalGroup")
                .withString(
                    "nav_from",
                    navFrom
                )
                .navigation()
        }
        // Posts a NamedItem with an empty name on the bus before the screen finishes.
        Bus.send(NamedItem(""))
        finish()
    }

    override fun initView() {
        //初始化注解器 dagger2
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        // Attaches this activity as the presenter's view right after injection, so loadBankInfo
        // results come back to showBankInfo.
        mPresenter.setView(this)
    }

    // True when name, id card, bank card number and phone are all filled in
    fun isFormFilled(): Boolean {
        // Only the card text is trimmed: a card field holding "   " trims to "" and disables the
        // button, while a single space in name, ID or phone still counts as filled.
        return (findCachedView(mRealNameLet) as LineEditTextView).getContentText().isNullOrEmpty().not() && (findCachedView(mIdcardLet) as LineEditTextView).getContentText().isNullOrEmpty().not() && (findCachedView(mBankCardNoEt) as BandCardEditText).getText()?.trim().toString().isNullOrEmpty().not() && (findCachedView(mPhoneLet) as LineEditTextView).getContentText().isNullOrEmpty().not()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the bank-name row looks up the bank for the current card number and fills or
            // clears the row's right-hand text.
            mBankNameLcv -> {
                val bankCardNumber = (findCachedView(mBankCardNoEt) as BandCardEditText).getBankCardText()
                if (bankCardNumber.isNullOrEmpty()) {
                    return
                }
                BankInfoBean(bankCardNumber ?: "")
                if ((findCachedView(mBankCardNoEt) as BandCardEditText).isCardNumberValid() == true) {
                    val bankcardBean = BankInfoBean((findCachedView(mBankCardNoEt) as BandCardEditText).getBankCardText() ?: "")
                    if (bankcardBean.getCardType() == "储蓄卡") {
                        (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = bankcardBean.getBankName()
                        return
                    } else {
                        Toast.makeText(this, "仅支持【储蓄卡】认证，请重新输入", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "无法识别该卡号，请重新输入", Toast.LENGTH_SHORT).show()
                }
                (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = ""
            }
            mConfirmBtn -> {
                // All four values are read once here and reused for the checks and the request.
                val cardNo = (findCachedView(mBankCardNoEt) as BandCardEditText).getBankCardText()
                val name = (findCachedView(mRealNameLet) as LineEditTextView).getContentText()
                val idCard = (findCachedView(mIdcardLet) as LineEditTextView).getContentText()
                val phone = (findCachedView(mPhoneLet) as LineEditTextView).getContentText()
                // Checks run in order ID card, card number, card type, phone; the first failure
                // shows its toast and stops, so the request goes out only when all four pass.
                if (!isValidIdCard((findCachedView(mIdcardLet) as LineEditTextView).getContentText())) {
                    Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show()
                } else if ((findCachedView(mBankCardNoEt) as BandCardEditText).isCardNumberValid() != true) {
                    Toast.makeText(this, "无法识别该卡号，请重新输入", Toast.LENGTH_SHORT).show()
                    (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = ""
                } else {
                    // Reaching this point means the card number passed isCardNumberValid, so only
                    // its type still decides.
                    val bankInfoBean = BankInfoBean(cardNo)
                    if (bankInfoBean.getCardType() == "储蓄卡") {
                        (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = bankInfoBean.getBankName()

                        // The bank name is already shown at this point, so a rejected phone leaves
                        // it in place while the user corrects the number.
                        if (isValidPhoneNumber(phone)) {
                            // Arguments go in the order card, ID card, phone, name; the request is
                            // serialized with toJson2 and its success arrives later through
                            // showBankInfo.
                            val bankAuthRequest = BankAuthReq(cardNo, idCard, phone, name)
                            mPresenter.loadBankInfo(bankAuthRequest.toJson2())
                        } else {
                            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "仅支持【储蓄卡】认证，请重新输入", Toast.LENGTH_SHORT).show()
                        (findCachedView(mBankNameLcv) as LineControllerView).rigthView?.text = ""
                    }
                }
            }
        }
    }


}
