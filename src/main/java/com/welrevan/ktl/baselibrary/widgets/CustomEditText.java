package com.welrevan.ktl.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 自定义编辑框
 */
public class CustomEditText extends EditText {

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
        // 输入法处理前拦截所有按键事件并回调
        if (mOnCancelDialogImp != null) {
            mOnCancelDialogImp.onCancel();
        }
        return true;
    }

    //设置回退接口
    public void setmOnCancelDialogImp(OnCancelDialogListener mOnCancelDialogImp) {
        this.mOnCancelDialogImp = mOnCancelDialogImp;
    }

    /**
     * 回退
     */
    public interface OnCancelDialogListener {
        void onCancel();
    }
}
