// A small stand-in for the hjq TitleBar library's TitleBar, written from this app's calls: a bar
// with a back arrow on the left, a centred title and an optional right text or icon. The app
// listens to the left and right items with plain click listeners (getLeftView, getRightView).
package com.hjq.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hjq.bar.style.LightBarStyle;
import com.nortalio.file.R;

public class TitleBar extends FrameLayout {

    private static ITitleBarStyle sDefaultStyle = new LightBarStyle();

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;

    private Drawable mRightIcon;

    /** Style for the bars created from now on. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the back arrow, title, right item and bottom line are built, styled by sDefaultStyle
     * alone; attributes the layout gives for the bar's own content, such as its title, are not
     * read here, while the real TitleBar reads them.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sDefaultStyle;
        int barHeight = dp(50);
        int itemPadding = dp(15);

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(itemPadding, 0, itemPadding, 0);
        Drawable back = ContextCompat.getDrawable(context, R.drawable.bar_arrow_left);
        if (back != null) {
            back = DrawableCompat.wrap(back.mutate());
            DrawableCompat.setTint(back, style.getTextColor());
            mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(back, null, null, null);
        }
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(style.getTextColor());
        LayoutParams titleParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = dp(60);
        addView(mTitleView, titleParams);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(itemPadding, 0, itemPadding, 0);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setTextColor(style.getTextColor());
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight,
                Gravity.END | Gravity.CENTER_VERTICAL));

        mLineView = new View(context);
        mLineView.setBackgroundColor(style.getLineColor());
        mLineView.setVisibility(GONE);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        // A background from the layout wins over the style's.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(style.getBackgroundColor()));
        }
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setRightTitle(CharSequence title) {
        mRightView.setText(title);
    }

    public void setRightTitleColor(int color) {
        mRightView.setTextColor(color);
    }

    public void setRightTitleColor(ColorStateList colors) {
        mRightView.setTextColor(colors);
    }

    public Drawable getRightIcon() {
        return mRightIcon;
    }

    public void setRightIcon(int id) {
        setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public void setRightIcon(Drawable drawable) {
        mRightIcon = drawable;
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
