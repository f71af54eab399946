/*
 * An edit field that notifies an optional listener each time the back key is released, before the
 * input method handles the key.
 */
package com.welrevan.ktl.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 自定义编辑框
 */
public class CustomEditText extends EditText {

    /**
     * Null means no notification; it is set through setmOnCancelDialogImp.
     */
    private OnCancelDialogListener mOnCancelDialogImp;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // 输入法处理前，返回键抬起时回调；按键照常交给输入法和控件
        if (mOnCancelDialogImp != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            mOnCancelDialogImp.onCancel();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    //设置回退接口
    public void setmOnCancelDialogImp(OnCancelDialogListener mOnCancelDialogImp) {
        this.mOnCancelDialogImp = mOnCancelDialogImp;
    }

    /**
     * 回退
     */
    public interface OnCancelDialogListener {
        /**
         * Runs on every back-key release, with no check of whether the keyboard was open, so it
         * can fire more than once.
         */
        void onCancel();
    }
}
