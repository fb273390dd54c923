// A small stand-in for the arjinmc RecyclerViewDecoration library's
// RecyclerViewLinearItemDecoration, written from this app's calls (builder names as the library
// documents them): a divider of a colour and thickness between the items of a LinearLayoutManager
// list, across the list minus paddingStart/paddingEnd, optionally also before the first and after
// the last item. A vertical list gets horizontal lines, a horizontal list vertical ones.
package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLinearItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThickness;
    private final int mPaddingStart;
    private final int mPaddingEnd;
    private final boolean mFirstLineVisible;
    private final boolean mLastLineVisible;

    private RecyclerViewLinearItemDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mPaint.setStyle(Paint.Style.FILL);
        mThickness = builder.thickness;
        mPaddingStart = builder.paddingStart;
        mPaddingEnd = builder.paddingEnd;
        mFirstLineVisible = builder.firstLineVisible;
        mLastLineVisible = builder.lastLineVisible;
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    private static int itemCount(RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        int before = position == 0 && mFirstLineVisible ? mThickness : 0;
        boolean last = position == itemCount(parent) - 1;
        int after = !last || mLastLineVisible ? mThickness : 0;
        if (isVertical(parent)) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        if (mThickness <= 0) {
            return;
        }
        boolean vertical = isVertical(parent);
        int count = itemCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                float left = parent.getPaddingLeft() + mPaddingStart;
                float right = parent.getWidth() - parent.getPaddingRight() - mPaddingEnd;
                float top = child.getTop() - params.topMargin + child.getTranslationY();
                float bottom = child.getBottom() + params.bottomMargin + child.getTranslationY();
                if (position == 0 && mFirstLineVisible) {
                    c.drawRect(left, top - mThickness, right, top, mPaint);
                }
                if (position < count - 1 || mLastLineVisible) {
                    c.drawRect(left, bottom, right, bottom + mThickness, mPaint);
                }
            } else {
                float top = parent.getPaddingTop() + mPaddingStart;
                float bottom = parent.getHeight() - parent.getPaddingBottom() - mPaddingEnd;
                float left = child.getLeft() - params.leftMargin + child.getTranslationX();
                float right = child.getRight() + params.rightMargin + child.getTranslationX();
                if (position == 0 && mFirstLineVisible) {
                    c.drawRect(left - mThickness, top, left, bottom, mPaint);
                }
                if (position < count - 1 || mLastLineVisible) {
                    c.drawRect(right, top, right + mThickness, bottom, mPaint);
                }
            }
        }
    }

    public static class Builder {

        private int color;
        private int thickness;
        private int paddingStart;
        private int paddingEnd;
        private boolean firstLineVisible;
        private boolean lastLineVisible;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder paddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public Builder paddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }

        public Builder firstLineVisible(boolean firstLineVisible) {
            this.firstLineVisible = firstLineVisible;
            return this;
        }

        public Builder lastLineVisible(boolean lastLineVisible) {
            this.lastLineVisible = lastLineVisible;
            return this;
        }

        public RecyclerViewLinearItemDecoration create() {
            return new RecyclerViewLinearItemDecoration(this);
        }
    }
}
