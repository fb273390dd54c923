/*
 * ImageView whose image matrix is driven by a PhotoViewAttacher. The view creates the attacher,
 * and the attacher takes over its touch and layout listeners. Each matrix change hands the
 * picture's on-screen rect to an ImageAttacher. A high-resolution bitmap passed in through
 * setSubsamplingScaleBitmap, together with the matrix that placed it, is painted over the drawable
 * in onDraw, corrected by the attacher for zooms and pans made since then. A new drawable or a new
 * frame size refits the picture and resets the zoom.
 */
package com.nortalio.file.core.image.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image view of the picture viewer. When zoomed past the drawable's resolution, the
 * ImageAttacher decodes the visible part of the source file and hands it in as the subsampling
 * bitmap, drawn over the drawable.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;
    private ImageAttacher imageAttacher;
    private Bitmap subsamplingScaleBitmap;
    private final Matrix subsamplingMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        // Calls super directly because MATRIX is the only scale type under which setImageMatrix
        // takes effect.
        super.setScaleType(ScaleType.MATRIX);
        imageAttacher = new ImageAttacher(this);
        // Passes a copy because the attacher reuses a single RectF for every display rect it
        // reports.
        attacher.setOnMatrixChangeListener(rect -> imageAttacher.setVisibleRect(new android.graphics.RectF(rect)));
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /**
     * Source file of the shown drawable; large local pictures then get sharp tiles when zoomed.
     * Call after the drawable is set.
     */
    public void setImagePath(String path) {
        imageAttacher.setImagePath(path);
    }

    public void setOnDragCloseListener(OnDragCloseListener listener) {
        attacher.setOnDragCloseListener(listener);
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A tile from the previous picture must never be drawn over the new one.
        clearSubsamplingScaleBitmap();
        super.setImageDrawable(drawable);
        // The attacher is still null while the super constructor runs, and that constructor can
        // already set a drawable, for example from android:src.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Called with the new bounds during layout. A real change refits the base matrix and drops
        // the user's zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }

    public Bitmap getSubsamplingScaleBitmap() {
        return subsamplingScaleBitmap;
    }

    public void setSubsamplingScaleBitmap(Bitmap bitmap, Matrix matrix) {
        subsamplingScaleBitmap = bitmap;
        // The matrix is copied, so the caller may reuse its own instance. The bitmap is kept by
        // reference.
        subsamplingMatrix.set(matrix);
        invalidate();
    }

    public void clearSubsamplingScaleBitmap() {
        if (subsamplingScaleBitmap != null) {
            subsamplingScaleBitmap = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = subsamplingScaleBitmap;
        // A recycled bitmap is skipped rather than drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            int saveCount = canvas.save();
            // The drawable's matrix applies inside the padding, so the tile is offset the same
            // way. Its matrix is recomputed on every draw, which keeps it aligned while zooms
            // animate.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.drawBitmap(bitmap, attacher.getSubsamplingDrawMatrix(subsamplingMatrix), bitmapPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * A downward drag at the smallest scale, used to close the viewer.
     */
    public interface OnDragCloseListener {
        /**
         * Called once when a drag-close begins. onDragMove follows for every move, and onDragEnd
         * comes on lift or cancel with the last distance.
         */
        void onDragStart();

        /**
         * @param dy distance dragged down since the gesture began
         */
        void onDragMove(float dy);

        void onDragEnd(float dy);
    }
}
