// A small stand-in for the hjq ShapeView library's ShapeRadioGroup,
// written from this app's calls and layouts: a RadioGroup
// with a background drawn by ShapeDrawableBuilder (shape_* attributes or code).
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RadioGroup;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeRadioGroup extends RadioGroup {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeRadioGroup(Context context) {
        this(context, null);
    }

    public ShapeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
