/*
 * An image view that draws its image as a circle instead of a rectangle. Each image setter
 * converts the new image to a bitmap, and updateShader wraps that bitmap in an edge-clamped
 * BitmapShader. onDraw then scales and centres the shader to cover the view and fills a circle
 * whose diameter is the view's shorter side. onDraw never calls the superclass, so the view's
 * scale type and padding are not applied.
 */
package com.welrevan.ktl.baselibrary.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形ImageView
 */
public class CircleImageView extends AppCompatImageView {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Bitmap sourceBitmap;

    private Paint paint;

    private BitmapShader shader;

    /**
     * Runs after the superclass constructor, which may already have passed an XML image through
     * the overridden setters. This call rebuilds the shader for that image and does nothing when
     * no image was set.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShader();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable has no intrinsic size, so a 2×2
     * bitmap is used and the shader stretches it across the circle. Other drawables are drawn at
     * their intrinsic size. A size of 0 or less makes createBitmap throw, the catch returns null,
     * and nothing is drawn.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null bitmap leaves the old shader in place, but onDraw returns early because it checks
     * sourceBitmap first.
     */
    private void updateShader() {
        if (null == sourceBitmap) {
            return;
        }
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void updateShaderMatrix() {
        if (null == this.sourceBitmap) {
            return;
        }
        // Scales so the bitmap covers the view's shorter side and centres it in the view. For
        // example, a 200×200 bitmap in a 100×150 view gives a scale of 0.5.
        int minWidthMetrix = Math.min(getWidth(), getHeight());
        if (0 == minWidthMetrix) {
            return;
        }
        // A square view that is already the bitmap's size needs no scaling or shifting, so the
        // matrix is left as it is.
        if (getWidth() == getHeight() &&
                minWidthMetrix == sourceBitmap.getWidth() &&
                minWidthMetrix == sourceBitmap.getHeight()) {
            return;
        }

        Matrix matrix = new Matrix();
        // Taking the larger ratio makes the bitmap's shorter side match the view's shorter side
        // and crops the longer side. For example, a 300×100 bitmap in a 100×100 view gets scale 1
        // and is shifted left by 100.
        float scale = Math.max(minWidthMetrix / (float) sourceBitmap.getWidth(),
                minWidthMetrix / (float) sourceBitmap.getHeight());
        matrix.setScale(scale, scale);
        // In the 0.5 example, the offsets are (100 − 100) / 2 = 0 and (150 − 100) / 2 = 25, which
        // centres the scaled 100×100 image vertically.
        matrix.postTranslate((getWidth() - sourceBitmap.getWidth() * scale) / 2.0f,
                (getHeight() - sourceBitmap.getHeight() * scale) / 2.0f);
        shader.setLocalMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == sourceBitmap ||
                null == shader ||
                0 == sourceBitmap.getHeight() ||
                0 == sourceBitmap.getWidth()) {
            return;
        }
        // Recomputed on every draw, so any size change since the image was set is picked up.
        updateShaderMatrix();
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2.0f,
                getHeight() / 2.0f,
                Math.min(getWidth() / 2.0f, getHeight() / 2.0f),
                paint);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.sourceBitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.sourceBitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.sourceBitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, which stops drawing.
        this.sourceBitmap = (null == uri) ? null : toBitmap(getDrawable());
        updateShader();
    }
}
