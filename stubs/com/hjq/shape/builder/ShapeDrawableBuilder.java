// A small stand-in for the hjq ShapeView library's ShapeDrawableBuilder, written from this
// app's calls: it draws a view's background as a GradientDrawable (solid colour, corner radius,
// stroke) with an optional pressed colour, set from the shape_* XML attributes or from code.
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.nortalio.file.R;

public final class ShapeDrawableBuilder {

    private final View mView;

    private int mSolidColor;
    private Integer mSolidPressedColor;
    private int mStrokeColor;
    private int mStrokeSize;
    private final float[] mRadius = new float[4];

    public ShapeDrawableBuilder(View view, Context context, AttributeSet attrs) {
        mView = view;
        // Only the solid, pressed, radius and stroke attributes are read; the real builder also
        // reads others, such as gradients, shadows and colours for checked, disabled, focused and
        // selected states, which this stub drops.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        boolean fromXml = array.getIndexCount() > 0;
        mSolidColor = array.getColor(R.styleable.ShapeView_shape_solidColor, 0);
        if (array.hasValue(R.styleable.ShapeView_shape_solidPressedColor)) {
            mSolidPressedColor = array.getColor(R.styleable.ShapeView_shape_solidPressedColor, 0);
        }
        float radius = array.getDimension(R.styleable.ShapeView_shape_radius, 0);
        mRadius[0] = mRadius[1] = mRadius[2] = mRadius[3] = radius;
        mStrokeColor = array.getColor(R.styleable.ShapeView_shape_strokeColor, 0);
        mStrokeSize = array.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeSize, 0);
        array.recycle();
        // A view without shape_* attributes keeps the background its layout gave it.
        if (fromXml) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidPressedColor(Integer color) {
        mSolidPressedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float topLeft, float topRight,
                                          float bottomLeft, float bottomRight) {
        mRadius[0] = topLeft;
        mRadius[1] = topRight;
        mRadius[2] = bottomLeft;
        mRadius[3] = bottomRight;
        return this;
    }

    public void intoBackground() {
        Drawable normal = build(mSolidColor);
        if (mSolidPressedColor == null) {
            mView.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, build(mSolidPressedColor));
        states.addState(new int[]{}, normal);
        mView.setBackground(states);
    }

    private GradientDrawable build(int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        // GradientDrawable takes the corners clockwise from the top left, x and y for each.
        drawable.setCornerRadii(new float[]{
                mRadius[0], mRadius[0], mRadius[1], mRadius[1],
                mRadius[3], mRadius[3], mRadius[2], mRadius[2]});
        if (mStrokeSize > 0) {
            drawable.setStroke(mStrokeSize, mStrokeColor);
        }
        return drawable;
    }
}
