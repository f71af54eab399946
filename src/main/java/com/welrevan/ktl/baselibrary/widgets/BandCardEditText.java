/*
 * A text field for bank card numbers. After every edit it regroups the digits into blocks of four,
 * separated by spaces, and reports the result to an optional listener. A TextWatcher calls
 * formatText, and formatText's own rewrite of the text would call it a second time; the formatting
 * flag absorbs that second call. The number without separators is checked with the Luhn algorithm.
 * If it passes, the listener gets the bank name and card type from a BankInfoBean built from the
 * number; if not, it gets onCardNumberInvalid.
 */
package com.welrevan.ktl.baselibrary.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welrevan.ktl.baselibrary.data.protocol.BankInfoBean;

/**
 * 银行卡编辑框
 */
public class BandCardEditText extends AppCompatEditText {

    /**
     * Only afterTextChanged does anything; the other two callbacks are empty.
     */
    class CardTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            formatText(s);
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

    }

    //分隔符
    private final String separator;
    //银行卡监听
    private BankCardListener bankCardListener;
    //格式化中
    private boolean formatting = false;

    public BandCardEditText(Context context) {
        this(context, null);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        separator = " ";

        setupView();
    }

    /**
     * Example: 6222021234 becomes 6222 0212 34, and the cursor moves to the end, even when the
     * edit was in the middle. A space follows the 4th, 8th, 12th and 16th digit only when more
     * digits follow it. So 1234 gets no trailing space, and digits after the 20th are not grouped
     * further.
     */
    private void formatText(Editable s) {
        // This second call comes from the setText below triggering the watcher again. It clears
        // the flag and returns, so each edit is formatted once.
        if (formatting) {
            formatting = false;
            return;
        }
        formatting = true;
        String string = s.toString().trim().replaceAll(separator, "");

        final int len = string.length();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < len; i++) {

            builder.append(string.charAt(i));

            // Add separator between every 4 numbers
            if ((i == 3 || i == 7 || i == 11 || i == 15) && i != len - 1) {
                builder.append(separator);
            }
        }

        int index = builder.length();
        setText(builder.toString());
        setSelection(index);
        //合法验证
        if (bankCardListener != null) {
            //校验卡号
            if (isCardNumberValid()) {
                //回调数据
                BankInfoBean bankInfoBean = new BankInfoBean(getBankCardText());
                bankCardListener.onBankInfo(bankInfoBean.getBankName(), bankInfoBean.getCardType());
            } else {
                //不合法
                bankCardListener.onCardNumberInvalid();
            }
        }
    }

    private void setupView() {
        //格式化文本
        formatText(getText());
        // In the constructor no watcher is attached yet, so setText triggers no second call to
        // clear the flag. Clearing it here prevents the first real edit from being skipped.
        formatting = false;
        setFocusable(true);
        setEnabled(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new CardTextWatcher());
    }

    /**
     * 银行卡是否有效
     */
    public boolean isCardNumberValid() {
        return checkLuhn(getBankCardText());
    }

    /**
     * Luhn 校验银行卡号
     */
    public boolean checkLuhn(String cardNo) {
        // The last digit is taken as the check digit and compared with the one computed from the
        // digits before it. Example: for 79927398713, the body 7992739871 gives check digit 3,
        // which matches. A one-digit input leaves an empty body, which yields 'N' and so false.
        if (TextUtils.isEmpty(cardNo)) {
            return false;
        }
        //计算校验位
        char bit = computeCheckDigit(cardNo.substring(0, cardNo.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return !(cardNo.charAt(cardNo.length() - 1) != bit);
    }

    /**
     * 计算校验位，不合法时返回 'N'
     */
    public char computeCheckDigit(String cardNo) {
        if (cardNo == null || cardNo.trim().length() == 0 || !cardNo.matches("\\d+")) {
            return 'N';
        }
        char[] chs = cardNo.trim().toCharArray();
        int luhnSum = 0;
        // Doubling starts at the rightmost body digit, because the check digit will sit to its
        // right. A doubled value above 9 is reduced to the sum of its digits: 8 becomes 16, then
        // 7.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhnSum += k;
        }
        // Returns the digit that brings the sum up to a multiple of 10. A sum of 67 gives '3', and
        // a sum ending in 0 gives '0'.
        return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
    }

    /**
     * 获取去掉分隔符的银行卡号
     */
    public String getBankCardText() {
        // The separator is a plain space with no special regex meaning, so replaceAll removes it
        // as literal text.
        return getText().toString().trim().replaceAll(separator, "");
    }

    /**
     * 设置银行卡监听
     */
    public void setBankCardListener(BankCardListener bankCardListener) {
        this.bankCardListener = bankCardListener;
    }

    public interface BankCardListener {
        /**
         * 银行信息回调
         *
         * @param bankname 银行名字
         * @param cardType 卡类型
         */
        void onBankInfo(String bankname, String cardType);

        /**
         * 非法银行卡
         */
        void onCardNumberInvalid();
    }

}
