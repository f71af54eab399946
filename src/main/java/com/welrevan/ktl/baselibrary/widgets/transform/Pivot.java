/*
 * Computes a view's pivot point from an axis and a position along it. The X and Y enums each
 * create a Pivot. X gives axis 0 and Y gives axis 1. The value is 0 for the start edge, -1 for the
 * center or -2 for the far edge. applyPivot turns that value into pixels from the view's current
 * size and sets it.
 */
package com.welrevan.ktl.baselibrary.widgets.transform;

import android.view.View;

public class Pivot {
    private int axis;
    private int value;

    public Pivot(int axis, int value) {
        this.axis = axis;
        this.value = value;
    }

    /**
     * Reads the size at call time, so before layout the width and height are 0 and every pivot
     * becomes 0. For a 300-pixel-wide page, -2 gives 300 and -1 gives 150. An axis other than 0 or
     * 1 leaves the view unchanged.
     */
    public void applyPivot(View page) {
        switch (axis) {
            case 0:
                float pivotX;
                switch (value) {
                    case -2:
                        pivotX = page.getWidth();
                        break;
                    case -1:
                        pivotX = page.getWidth() * .5F;
                        break;
                    // Any value other than -1 or -2 is used directly as a pixel offset, such as
                    // the 0 that LEFT and TOP pass.
                    default:
                        pivotX = value;
                }
                page.setPivotX(pivotX);
                break;
            case 1:
                float pivotY;
                switch (value) {
                    case -2:
                        pivotY = page.getHeight();
                        break;
                    case -1:
                        pivotY = page.getHeight() * .5F;
                        break;
                    default:
                        pivotY = value;
                }
                page.setPivotY(pivotY);
        }
    }

    public enum X {
        LEFT {
            @Override
            public Pivot create() {
                return new Pivot(0, 0);
            }
        },
        CENTER {
            @Override
            public Pivot create() {
                return new Pivot(0, -1);
            }
        },
        RIGHT {
            @Override
            public Pivot create() {
                return new Pivot(0, -2);
            }
        };

        X() {
        }

        public abstract Pivot create();
    }

    public enum Y {
        TOP {
            @Override
            public Pivot create() {
                return new Pivot(1, 0);
            }
        },
        CENTER {
            @Override
            public Pivot create() {
                return new Pivot(1, -1);
            }
        },
        BOTTOM {
            @Override
            public Pivot create() {
                return new Pivot(1, -2);
            }
        };

        Y() {
        }

        public abstract Pivot create();
    }
}
