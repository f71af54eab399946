/*
 * Builds a popup from a caller-supplied layout, sends every click inside it to one listener, and
 * shows it centred above an anchor view. show() creates the window and attaches the listener to
 * whichever optional control groups the layout contains. It then measures the layout, the anchor
 * and the arrow view to work out the on-screen offsets. The popup and the context are kept in
 * static fields that each call replaces, and setWindowAlpha() relies on the context stored by the
 * latest show(). When the popup closes, DismissListener sets the host window's alpha back to fully
 * opaque.
 */
package com.renvotix.activitycenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupHelper {

    /**
     * Replaced on every call to show(); it holds the most recently created popup.
     */
    public static PopupWindow popupWindow;

    /**
     * Written by show() and read by setWindowAlpha(), which casts it to Activity, so show() must
     * be given an Activity for the dismiss handling to work.
     */
    private static Context context;

    public static PopupWindow show(Context context,View layout,View bt,int type,View.OnClickListener onClickListener){
        PopupHelper.context = context;
        // The final true makes the popup focusable, so it takes focus while it is shown.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        SanJiaoView sanJiaoView = (SanJiaoView) layout.findViewById(R.id.sanjiaoView);
        LinearLayout simple_card = (LinearLayout) layout.findViewById(R.id.sanJiao_card);

        popupWindow.setTouchable(true);
        // A background is set together with setOutsideTouchable so that a touch outside the popup
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        int[] loc_int = new int[2];
        simple_card.getLocationOnScreen(loc_int);
        bt.getLocationOnScreen(location);

        // UNSPECIFIED with size 0 lets each view report its natural size. Nothing here has been
        // laid out yet, so measuring is the only way to learn the widths and heights before the
        // popup appears.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        layout.measure(w, h);
        //获取测量后的宽度
        int pop_W = layout.getMeasuredWidth();
        //获取测量后的高度
        int pop_H = layout.getMeasuredHeight();
        bt.measure(w, h);
        //获取测量后的宽度
        int bt_W = bt.getMeasuredWidth();
        // SanJiaoView always measures to its configured size, so sanjiao_H is the arrow height
        // whatever spec is passed.
        sanJiaoView.measure(w, h);
        int sanjiao_H = sanJiaoView.getMeasuredHeight();


        // Each lookup returns null when the supplied layout lacks that id, which lets one helper
        // serve several popup layouts.
        TextView tv_b = (TextView) layout.findViewById(R.id.tv_b),
                tv_l = (TextView) layout.findViewById(R.id.tv_l);
        ImageView img_d = (ImageView) layout.findViewById(R.id.img_t),
                img_u = (ImageView) layout.findViewById(R.id.img_u);
        LinearLayout img_p = (LinearLayout) layout.findViewById(R.id.ly_point);
        ImageView img_h1 = (ImageView) layout.findViewById(R.id.img_h1),
                img_h2 = (ImageView) layout.findViewById(R.id.img_h2),
                img_h3 = (ImageView) layout.findViewById(R.id.img_h3),
                img_h4 = (ImageView) layout.findViewById(R.id.img_zw);
        LinearLayout ly_red = (LinearLayout) layout.findViewById(R.id.ly_red),
                ly_orange = (LinearLayout) layout.findViewById(R.id.ly_orange),
                ly_yellow = (LinearLayout) layout.findViewById(R.id.ly_yellow),
                ly_violet = (LinearLayout) layout.findViewById(R.id.ly_violet),
                ly_blue = (LinearLayout) layout.findViewById(R.id.ly_blue),
                ly_black = (LinearLayout) layout.findViewById(R.id.ly_black),
                ly_white = (LinearLayout) layout.findViewById(R.id.ly_white);


        // Only tv_b is null-checked, so a layout that has tv_b must also have the other four views
        // of this group.
        if (tv_b != null) {
            tv_b.setOnClickListener(onClickListener);
            img_d.setOnClickListener(onClickListener);
            img_u.setOnClickListener(onClickListener);
            img_p.setOnClickListener(onClickListener);
            tv_l.setOnClickListener(onClickListener);
        }

        // img_h1 stands for its group, so img_h2, img_h3 and img_zw must exist whenever it does.
        if (img_h1 != null) {
            img_h1.setOnClickListener(onClickListener);
            img_h2.setOnClickListener(onClickListener);
            img_h3.setOnClickListener(onClickListener);
            img_h4.setOnClickListener(onClickListener);

        }

        // ly_white is the marker for the colour group, so all seven colour rows must be present
        // together.
        if (ly_white != null) {
            ly_red.setOnClickListener(onClickListener);
            ly_orange.setOnClickListener(onClickListener);
            ly_yellow.setOnClickListener(onClickListener);
            ly_violet.setOnClickListener(onClickListener);
            ly_blue.setOnClickListener(onClickListener);
            ly_black.setOnClickListener(onClickListener);
            ly_white.setOnClickListener(onClickListener);
        }

        // centre the popup horizontally over the anchor and place it above, leaving room for the arrow
        int xoff = location[0] + bt_W / 2 - pop_W / 2;
        // Example: the anchor is at (300, 800), bt_W is 100, pop_W is 200, pop_H is 150 and
        // sanjiao_H is 20. That gives xoff = 300 + 50 - 100 = 250 and yoff = 800 - 150 - 20 = 630.
        int yoff = location[1] - pop_H - sanjiao_H ;

        Log.e(xoff+" ",""+yoff);

        // With NO_GRAVITY the offsets count from the top-left corner, which matches the screen
        // coordinates from getLocationOnScreen.
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, xoff, yoff);


        popupWindow.setOnDismissListener(new DismissListener());



        return popupWindow;
    }


    /**
     * Restores full opacity on dismissal, undoing any dimming applied through setWindowAlpha.
     */
    static class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Reads the window attributes, changes only alpha and writes them back. The setAttributes call
     * is what applies the change to the window.
     */
    public static void setWindowAlpha(float alpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }
}
