/*
 * Binds each BankInfoResp to a bank card row with the bank name, the card type and a number masked
 * by maskBankCardNum. It then loads the bank's small logo with Glide and tints the row's CardView
 * from that image. The tint arrives later: BankLogoTarget receives the drawable,
 * extractDominantColor reports a value through IndexCallback, and that value becomes the card
 * background.
 */
package com.renvotix.usercenter.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.provider.util.IndexCallback
import com.welrevan.ktl.provider.util.extractDominantColor
import com.welrevan.ktl.provider.util.maskBankCardNum
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.BankInfoResp

class BankAdapter : BaseQuickAdapter<BankInfoResp, BaseViewHolder>(R.layout.item_bank, null) {
    override fun convert(helper: BaseViewHolder, item: BankInfoResp) {
        helper.setText(R.id.mBankNameTv, item.bank)
            .setText(R.id.mCardTypeTv, item.cardType)
            .setText(R.id.mBankNoTv, maskBankCardNum(item.bankNo))

        Glide.with(mContext).load(item.smallLogo).into(BankLogoTarget(helper))
    }

    /**
     * Keeps the view holder it was created for, so the color goes to whatever item that holder
     * shows when the callback fires.
     */
    class BankLogoTarget(private val helper: BaseViewHolder) : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Expects Glide to deliver a BitmapDrawable; any other drawable type throws
            // ClassCastException here.
            val bitmap = (resource as BitmapDrawable).bitmap
            extractDominantColor(bitmap, object : IndexCallback{
                override fun onIndexSelected(index: Int) {
                    // The int passed to the callback is used directly as the card's color int.
                    helper.getView<CardView>(R.id.mBankCv).setCardBackgroundColor(index)
                }
            })
        }
    }
}
