// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview): collects the options of a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title = "";
    private int titleColor = Color.BLACK, submitColor = Color.BLUE;
    private ViewGroup decorView;
    private boolean[] type = {true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) { this.title = title; return this; }

    public TimePickerBuilder setTitleColor(int color) { titleColor = color; return this; }

    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public TimePickerBuilder setDecorView(ViewGroup decorView) { this.decorView = decorView; return this; }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerView build() {
        return new TimePickerView(context, listener, title, titleColor, submitColor, decorView, type);
    }
}
