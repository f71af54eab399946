/*
 * Scales a page around a pivot at its center on both axes, by how close its position is to zero.
 */
package com.welrevan.ktl.baselibrary.widgets.transform;

import android.view.View;

public class ScaleTransformer implements PageTransformer {
    private float minScale;
    private float maxScale;
    private float scaleRange;
    private Pivot pivotX;
    private Pivot pivotY;

    public ScaleTransformer() {
        this.pivotX = Pivot.X.CENTER.create();
        this.pivotY = Pivot.Y.CENTER.create();
        this.minScale = .8F;
        this.maxScale = 1.F;
        this.scaleRange = this.maxScale - this.minScale;
    }

    @Override
    public void transform(View view, float position) {
        this.pivotX.applyPivot(view);
        this.pivotY.applyPivot(view);
        // Scale is minScale plus the range times 1 - |position|. With the defaults, position 0
        // gives 1.0, ±0.5 gives 0.9 and ±1 gives 0.8. Beyond ±1 it falls below minScale; ±2 gives
        // 0.6.
        float centerRatio = 1 - Math.abs(position);
        view.setScaleX(this.minScale + this.scaleRange * centerRatio);
        view.setScaleY(this.minScale + this.scaleRange * centerRatio);
    }

    public static class Builder {
        private ScaleTransformer transformer;

        public Builder() {
            this.transformer = new ScaleTransformer();
        }

        public ScaleTransformer.Builder setMinScale(float minScale) {
            this.transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            // setMinScale leaves scaleRange stale, so build recomputes it here. Every call returns
            // the same instance.
            this.transformer.scaleRange = this.transformer.maxScale - this.transformer.minScale;
            return this.transformer;
        }
    }
}
