/*
 * Custom view that paints a filled, anti-aliased triangle in a configurable colour, sized
 * resolutionWidth by resolutionHeight pixels. The XML constructor reads colour, size and direction
 * from the SanJiaoView styleable and keeps the field defaults for any attribute that is missing.
 * onMeasure fixes the view to that size, and onDraw chooses the triangle's corners from direction.
 */
package com.renvotix.activitycenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SanJiaoView extends View {

    /**
     * These are the case labels in onDraw, matching the integer values read for sjv_direction.
     */
    private final int directionUp = 0;
    private final int directionRight = 1;
    private final int directionDown = 2;
    private final int directionLeft = 3;
    private Paint paint = new Paint();

    private int color = Color.BLACK;
    private int resolutionWidth = 50;
    private int resolutionHeight = 50;
    private int direction = 0;

    public SanJiaoView(Context context) {
        super(context);
    }

    public SanJiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each getter falls back to the field's current value, so black, 50 by 50 and direction 0
        // apply when an attribute is absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanJiaoView, 0, 0);
        color = typedArray.getColor(R.styleable.SanJiaoView_sjv_color, color);
        // getDimension returns pixels as a float, and the cast truncates it; for example, 24.7
        // becomes 24.
        resolutionWidth = (int) typedArray.getDimension(R.styleable.SanJiaoView_sjv_resolutionWidth, resolutionWidth);
        resolutionHeight = (int) typedArray.getDimension(R.styleable.SanJiaoView_sjv_resolutionHeight, resolutionHeight);
        direction = typedArray.getInt(R.styleable.SanJiaoView_sjv_direction, direction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Corners for a 50 by 50 view: directionUp gives (0,50), (50,50), (25,0), with the apex at
        // top centre. directionRight gives (0,0), (25,50), (50,0), with the apex at bottom centre.
        // Any other value leaves the path empty, so nothing is drawn.
        switch (direction) {
            case directionUp:
                path.moveTo(0, resolutionHeight);
                path.lineTo(resolutionWidth, resolutionHeight);
                path.lineTo(resolutionWidth / 2, 0);
                break;
            case directionRight:
                path.moveTo(0, 0);
                path.lineTo(resolutionWidth / 2, resolutionHeight);
                path.lineTo(resolutionWidth, 0);
                break;
            case directionDown:
                path.moveTo(0, 0);
                path.lineTo(0, resolutionHeight);
                path.lineTo(resolutionWidth, resolutionHeight / 2);
                break;
            case directionLeft:
                path.moveTo(0, resolutionHeight / 2);
                path.lineTo(resolutionWidth, resolutionHeight);
                path.lineTo(resolutionWidth, 0);
                break;
            default:
                break;
        }
        path.close();
        canvas.drawPath(path, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever super measured, so the view is exactly the configured size regardless
        // of the parent's specs.
        setMeasuredDimension(resolutionWidth,resolutionHeight);
    }
}
