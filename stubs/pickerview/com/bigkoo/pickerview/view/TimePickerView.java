// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): a panel at the bottom of the decor view with
// one wheel (NumberPicker) per field the type turns on (year, month, day, hour, minute, second), starting at now;
// "确定" reports the picked time to the listener and closes it, "取消" closes it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final ViewGroup decorView;
    private final LinearLayout panel;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, final OnTimeSelectListener listener, String title, int titleColor,
                          int submitColor, ViewGroup decorView, boolean[] type) {
        this.decorView = decorView != null ? decorView : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text(context, "取消", Color.BLACK);
        TextView titleView = text(context, title, titleColor);
        final TextView submit = text(context, "确定", submitColor);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleView.setGravity(Gravity.CENTER);
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(RANGES[i][0]);
            wheels[i].setMaxValue(RANGES[i][1]);
            wheels[i].setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            row.addView(wheels[i]);
        }
        panel.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dismiss(); }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.MILLISECOND, 0);
                if (wheels[2] != null) picked.set(Calendar.DAY_OF_MONTH, 1);
                for (int i = 0; i < FIELDS.length; i++) {
                    if (wheels[i] == null) {
                        if (i >= 3) picked.set(FIELDS[i], 0);
                        continue;
                    }
                    int value = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                    // The day wheel always runs from 1 to 31 in this stub, unlike the library,
                    // whose day wheel follows the chosen year and month. Here an out-of-range day
                    // is clamped on submit instead. For example, 31 with February 2023 gives 28,
                    // because day 1 was set first so that the year and month land without rolling
                    // over.
                    if (FIELDS[i] == Calendar.DAY_OF_MONTH) value = Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
                    picked.set(FIELDS[i], value);
                }
                if (listener != null) listener.onTimeSelect(picked.getTime(), submit);
                dismiss();
            }
        });
    }

    private static TextView text(Context context, String s, int color) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setPadding(32, 24, 32, 24);
        return t;
    }

    public void show() {
        if (panel.getParent() != null) return;
        decorView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismiss() {
        if (panel.getParent() != null) ((ViewGroup) panel.getParent()).removeView(panel);
    }
}
