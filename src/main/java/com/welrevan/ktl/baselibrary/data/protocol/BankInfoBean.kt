package com.welrevan.ktl.baselibrary.data.protocol

/**
 * The bank and card type of a card number, told by its leading digits (the issuer's BIN); an
 * unknown number gives empty texts.
 */
class BankInfoBean(cardNo: String) {
    /**
     * The first matching prefix wins, so a longer BIN must come before a shorter one it starts
     * with. For example, "6228481234" matches "622848".
     */
    private val info: Array<String> = BINS.firstOrNull { cardNo.startsWith(it[0]) } ?: arrayOf("", "", "")

    fun getBankName(): String = info[1]

    fun getCardType(): String = info[2]

    companion object {
        private val BINS = arrayOf(
                arrayOf("622202", "工商银行", "储蓄卡"),
                arrayOf("622848", "农业银行", "储蓄卡"),
                arrayOf("621700", "建设银行", "储蓄卡"),
                arrayOf("621661", "中国银行", "储蓄卡"),
                arrayOf("622262", "交通银行", "储蓄卡"),
                arrayOf("622588", "招商银行", "储蓄卡"),
                arrayOf("518710", "招商银行", "信用卡")
        )
    }
}
