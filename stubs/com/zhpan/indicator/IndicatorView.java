// A small stand-in for the zhpan ViewPagerIndicator library's IndicatorView, written from this
// app's calls: one rounded dot per page of a ViewPager2, in a row, the current page's dot wider and
// in the checked colour. Sizes are in pixels as the callers pass them. Only the horizontal row
// and a jump to the selected page are drawn: the style and slide-mode values are accepted as is.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mIndicatorStyle;
    private int mSlideMode;
    private int mOrientation;
    private int mNormalColor = 0xFFD8D8D8;
    private int mCheckedColor = 0xFF6C6D72;
    private int mNormalWidth;
    private int mCheckedWidth;
    private int mSliderHeight;
    private int mSliderGap;

    private ViewPager2 mViewPager;
    private int mCurrentPosition;
    private int mMeasuredPageCount;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int dot = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
        mNormalWidth = mCheckedWidth = mSliderHeight = mSliderGap = dot;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        mIndicatorStyle = indicatorStyle;
    }

    public void setSlideMode(int slideMode) {
        mSlideMode = slideMode;
    }

    public void setOrientation(int orientation) {
        // The orientation is stored but never read, so the dots always run left to right; the
        // library's IndicatorView can also lay them out vertically.
        mOrientation = orientation;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        invalidate();
    }

    public void setSliderWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        requestLayout();
    }

    public void setSliderHeight(int sliderHeight) {
        mSliderHeight = sliderHeight;
        requestLayout();
    }

    public void setSliderGap(int sliderGap) {
        mSliderGap = sliderGap;
        requestLayout();
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
        mCurrentPosition = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                if (getPageCount() != mMeasuredPageCount) {
                    requestLayout();
                }
                invalidate();
            }
        });
        requestLayout();
    }

    private int getPageCount() {
        RecyclerView.Adapter<?> adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasuredPageCount = getPageCount();
        int count = mMeasuredPageCount;
        int width = count == 0 ? 0 : mCheckedWidth + (count - 1) * (mNormalWidth + mSliderGap);
        width += getPaddingLeft() + getPaddingRight();
        int height = mSliderHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop() + (contentHeight - mSliderHeight) / 2f;
        float radius = mSliderHeight / 2f;
        float left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            boolean checked = i == mCurrentPosition;
            int width = checked ? mCheckedWidth : mNormalWidth;
            mPaint.setColor(checked ? mCheckedColor : mNormalColor);
            mRect.set(left, top, left + width, top + mSliderHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            left += width + mSliderGap;
        }
    }
}
