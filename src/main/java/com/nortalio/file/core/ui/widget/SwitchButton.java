/*
 * Draws an on/off switch from one float, fraction, which is 0 at the unchecked position and 1 at
 * the checked one. On every draw the track fill, border colour, button colour and button position
 * are all interpolated from it. setChecked, toggle and clicks share one path: store the state,
 * call moveButton, notify the listener. The move is animated over effectDuration ms only when
 * enableEffect is on and the view is attached; otherwise it jumps.
 */
package com.nortalio.file.core.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import com.nortalio.file.core.ui.R;

/**
 * 开关按钮: a rounded track with a round button that slides right when checked. A click toggles
 * it; setChecked and a click both report a change to the OnCheckedChangeListener.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final RectF borderRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Track fill at fraction 0; it blends to checkedColor as the switch turns on.
     */
    private int background;
    private int borderWidth;
    private int checkedColor;
    /**
     * Border colour at fraction 0; the border also blends to checkedColor.
     */
    private int uncheckColor;
    private int checkedButtonColor;
    private int uncheckButtonColor;
    private int checkLineColor;
    private int checkLineWidth;
    private int uncheckCircleColor;
    private int uncheckCircleRadius;
    private int uncheckCircleWidth;
    /**
     * When true, onDraw adds the check line or the unchecked ring, chosen by which half of the
     * range fraction is in.
     */
    private boolean showIndicator;
    /**
     * Besides the shadow, this insets the track by shadowRadius + shadowOffset in onDraw.
     */
    private boolean shadowEffect;
    private int shadowRadius;
    private int shadowOffset;
    private int effectDuration;
    /**
     * When false, every change jumps to its end position without animating.
     */
    private boolean enableEffect;

    private boolean checked;
    // 0 = unchecked position, 1 = checked position; animated between the two.
    private float fraction;
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        background = a.getColor(R.styleable.SwitchButton_sb_background, Color.WHITE);
        borderWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_border_width, dp(1));
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, 0xFF2882DC);
        uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, 0xFFDDDDDD);
        int buttonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, Color.WHITE);
        // Both button colours fall back to sb_button_color, so setting only that attribute gives
        // the same button colour in both states.
        checkedButtonColor = a.getColor(R.styleable.SwitchButton_sb_checkedbutton_color, buttonColor);
        uncheckButtonColor = a.getColor(R.styleable.SwitchButton_sb_uncheckbutton_color, buttonColor);
        checkLineColor = a.getColor(R.styleable.SwitchButton_sb_checkline_color, Color.WHITE);
        checkLineWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_checkline_width, dp(1));
        uncheckCircleColor = a.getColor(R.styleable.SwitchButton_sb_uncheckcircle_color, 0xFFAAAAAA);
        uncheckCircleRadius = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_uncheckcircle_radius, dp(4));
        uncheckCircleWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_uncheckcircle_width, dp(1));
        showIndicator = a.getBoolean(R.styleable.SwitchButton_sb_show_indicator, false);
        shadowEffect = a.getBoolean(R.styleable.SwitchButton_sb_shadow_effect, true);
        int shadowColor = a.getColor(R.styleable.SwitchButton_sb_shadow_color, 0x33000000);
        shadowRadius = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_shadow_radius, dp(2));
        shadowOffset = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_shadow_offset, dp(1));
        effectDuration = a.getInt(R.styleable.SwitchButton_sb_effect_duration, 300);
        enableEffect = a.getBoolean(R.styleable.SwitchButton_sb_enable_effect, true);
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        a.recycle();

        // The start matches the XML state, so a switch declared checked is drawn in the checked
        // position with no animation and no listener call.
        fraction = checked ? 1f : 0f;
        if (shadowEffect) {
            // Shadow layers need software drawing.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // The shadow is set only on buttonPaint, so only the button casts it, blurred by
            // shadowRadius and shifted down by shadowOffset.
            buttonPaint.setShadowLayer(shadowRadius, 0, shadowOffset, shadowColor);
        }
        // Makes taps reach performClick, which toggles the switch.
        setClickable(true);
    }

    private int dp(float value) {
        // Truncates instead of rounding, so fractional dp values lose their remainder in pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged state returns early with no redraw and no listener call. Otherwise the
        // listener runs right after the move starts, before any animation ends.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        moveButton();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick lets an OnClickListener already see the new state.
        toggle();
        return super.performClick();
    }

    private void moveButton() {
        // Cancelling first stops an older animation from overwriting fraction after the new target
        // is chosen.
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (!enableEffect || !isAttachedToWindow()) {
            fraction = target;
            invalidate();
            return;
        }
        // Animates from the current fraction, so a reversal halfway through starts where the
        // button is. Going from 0.4 back to 0 covers only that distance, yet still takes the full
        // effectDuration.
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(effectDuration);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 52 by 32 dp plus padding; resolveSize lets an EXACTLY spec override this and an
        // AT_MOST spec cap it.
        int width = resolveSize(dp(52) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(32) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves room for the button's shadow blur and downward shift: with a shadowRadius of 6 px
        // and shadowOffset of 3 px, the track shrinks by 9 px on every side.
        int inset = shadowEffect ? shadowRadius + shadowOffset : 0;
        trackRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Nothing is drawn when padding and the inset leave no area.
        if (trackRect.width() <= 0 || trackRect.height() <= 0) {
            return;
        }
        // Half the track height, so both ends of the track are full semicircles and the button
        // slides between their centres.
        float radius = trackRect.height() / 2f;

        // Track: the background with its border, filled with the checked colour as the button moves.
        paint.setStyle(Paint.Style.FILL);
        // ArgbEvaluator blends each channel, so fraction 0.5 gives the colour halfway between
        // background and checkedColor.
        paint.setColor((Integer) argbEvaluator.evaluate(fraction, background, checkedColor));
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor((Integer) argbEvaluator.evaluate(fraction, uncheckColor, checkedColor));
            // A stroke is centred on its outline, so the rect and the corner radius shrink by half
            // the width to keep the border inside the track.
            float half = borderWidth / 2f;
            borderRect.set(trackRect.left + half, trackRect.top + half,
                    trackRect.right - half, trackRect.bottom - half);
            canvas.drawRoundRect(borderRect, radius - half, radius - half, paint);
        }

        if (showIndicator) {
            // A short line on the left when checked, a small ring on the right when not.
            float cy = trackRect.centerY();
            paint.setStyle(Paint.Style.STROKE);
            // The indicator switches at the halfway point instead of fading.
            if (fraction > 0.5f) {
                paint.setColor(checkLineColor);
                paint.setStrokeWidth(checkLineWidth);
                // The line sits at the centre of the left end, which the button leaves when
                // checked; the ring sits at the centre of the right end, which is free when
                // unchecked.
                float x = trackRect.left + radius;
                canvas.drawLine(x, cy - radius / 3f, x, cy + radius / 3f, paint);
            } else {
                paint.setColor(uncheckCircleColor);
                paint.setStrokeWidth(uncheckCircleWidth);
                canvas.drawCircle(trackRect.right - radius, cy, uncheckCircleRadius, paint);
            }
        }

        // Smaller than the track end by the border width, so the border stays visible around the
        // button.
        float buttonRadius = radius - borderWidth;
        float startX = trackRect.left + radius;
        float endX = trackRect.right - radius;
        buttonPaint.setColor((Integer) argbEvaluator.evaluate(fraction, uncheckButtonColor, checkedButtonColor));
        // The button's centre moves linearly from the left end's centre to the right one: fraction
        // 0.25 with startX 40 and endX 100 puts it at 55.
        canvas.drawCircle(startX + (endX - startX) * fraction, trackRect.centerY(), buttonRadius, buttonPaint);
    }
}
