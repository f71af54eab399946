/*
 * Inflates its layout into itself, keeps the back, title and right views, fills them from the
 * layout attributes and makes the back view close the hosting Activity; callers change the views
 * later through the getters.
 */
package com.welrevan.ktl.baselibrary.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevan.ktl.baselibrary.R;

/**
 * The title bar of a screen: a back button that closes the screen, the title and an optional
 * right-hand text, set from the layout (titleText, rightText, isShowBack) or through the views.
 */
public class HeaderBar extends FrameLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent adds the layout's views as children, so the lookups
        // below find them.
        inflate(context, R.layout.layout_header_bar, this);
        leftView = findViewById(R.id.mLeftIv);
        titleView = findViewById(R.id.mTitleTv);
        rightView = findViewById(R.id.mRightTv);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        titleView.setText(ta.getString(R.styleable.HeaderBar_titleText));
        String rightText = ta.getString(R.styleable.HeaderBar_rightText);
        // The right text is set and shown only when the attribute is given; otherwise its
        // visibility stays as the layout left it.
        if (rightText != null) {
            rightView.setText(rightText);
            rightView.setVisibility(VISIBLE);
        }
        // The back view shows unless isShowBack is set false.
        leftView.setVisibility(ta.getBoolean(R.styleable.HeaderBar_isShowBack, true) ? VISIBLE : GONE);
        ta.recycle();
        leftView.setOnClickListener(v -> {
            // A context that is not itself an Activity makes the click do nothing.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
    }

    public View getContainerView() {
        return getChildAt(0);
    }

    public ImageView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
