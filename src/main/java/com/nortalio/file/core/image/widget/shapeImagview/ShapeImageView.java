/*
 * Is an ImageView that accepts ShapeScaleType, which adds start/end crop variants to the platform
 * scale types. Types with no platform equivalent switch the view to MATRIX so the layout can come
 * from ShapeImageMatrixHelper. Each new drawable asks the helper to update once a scale type has
 * been chosen.
 */
package com.nortalio.file.core.image.widget.shapeImagview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with the extra crop scale types of ShapeScaleType, laid out by ShapeImageMatrixHelper.
 */
public class ShapeImageView extends AppCompatImageView {

    /**
     * The first eight constants match platform scale types by name; the last four exist only here.
     */
    public enum ShapeScaleType {
        MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE,
        // 从起点/终点裁剪填充; AUTO_* 长图对齐起点/终点, 其余居中
        START_CROP, END_CROP, AUTO_START_CENTER_CROP, AUTO_END_CENTER_CROP;

        /** The system scale type of the same name, or null for the crop types drawn by matrix. */
        public static ImageView.ScaleType getScaleType(ShapeScaleType shapeScaleType) {
            // The default branch covers the four crop types, and its null result is what
            // setShapeScaleType uses to tell that matrix drawing is needed.
            switch (shapeScaleType) {
                case MATRIX: return ImageView.ScaleType.MATRIX;
                case FIT_XY: return ImageView.ScaleType.FIT_XY;
                case FIT_START: return ImageView.ScaleType.FIT_START;
                case FIT_CENTER: return ImageView.ScaleType.FIT_CENTER;
                case FIT_END: return ImageView.ScaleType.FIT_END;
                case CENTER: return ImageView.ScaleType.CENTER;
                case CENTER_CROP: return ImageView.ScaleType.CENTER_CROP;
                case CENTER_INSIDE: return ImageView.ScaleType.CENTER_INSIDE;
                default: return null;
            }
        }
    }

    private final ShapeImageMatrixHelper matrixHelper;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrixHelper = new ShapeImageMatrixHelper(this);
    }

    public void setShapeScaleType(ShapeScaleType shapeScaleType) {
        // Crop types force MATRIX because ImageView applies a custom image matrix only in that
        // mode.
        if (ShapeScaleType.getScaleType(shapeScaleType) == null) {
            setScaleType(ScaleType.MATRIX);
        }
        // The helper receives every type, including those with a platform equivalent.
        matrixHelper.setScaleType(shapeScaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor too, before the helper exists.
        if (matrixHelper != null && matrixHelper.getScaleType() != null) {
            matrixHelper.update();
        }
    }
}
