/*
 * Every visual state of the box comes from one float, fraction, which setChecked either sets
 * directly or animates with a ValueAnimator. onDraw always paints the unchecked disc and ring.
 * When fraction is above 0 it adds the checked disc, which grows over the first half of fraction,
 * and the tick, which is drawn progressively over the second half. The listener is called once for
 * each real state change, at the moment of the change rather than when any animation ends.
 */
package com.nortalio.file.core.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import com.nortalio.file.core.ui.R;

/**
 * 圆形复选框: an outlined circle that fills with color_checked and draws a tick when checked. A
 * click toggles it with an animation; setChecked changes it at once. Both report a change to the
 * OnCheckedChangeListener.
 */
public class SmoothCheckBox extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    /**
     * Shared by the disc fill and the ring stroke, so onDraw sets its style and colour before each
     * use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final Path tickSegment = new Path();
    /**
     * Measures tickPath so that only its leading part can be copied into tickSegment.
     */
    private final PathMeasure tickMeasure = new PathMeasure();

    private int checkedColor;
    private int tickColor;
    private int uncheckedColor;
    private int uncheckedStrokeColor;
    private int duration;
    private int strokeWidth;

    private boolean checked;
    // 0 = unchecked look, 1 = checked look (filled circle, whole tick).
    private float fraction;
    /**
     * Kept so that a new change can cancel a running animation before starting from the current
     * fraction.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each value comes from XML or the style in defStyleAttr, and otherwise from the literal
        // default; the TypedArray must not be read after recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox, defStyleAttr, 0);
        checkedColor = a.getColor(R.styleable.SmoothCheckBox_color_checked, 0xFF2882DC);
        tickColor = a.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE);
        uncheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE);
        uncheckedStrokeColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, 0xFFDFDFDF);
        duration = a.getInt(R.styleable.SmoothCheckBox_duration, 300);
        // The 1.5 dp default stroke goes through dp(), which truncates it to whole pixels.
        strokeWidth = a.getDimensionPixelSize(R.styleable.SmoothCheckBox_stroke_width, dp(1.5f));
        a.recycle();

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(tickColor);
        // Makes taps reach performClick, which toggles the box.
        setClickable(true);
    }

    private int dp(float value) {
        // Truncates instead of rounding: 1.5 dp at density 2.75 is 4.125, which gives 4 px.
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
        // Changes made through the public setter are never animated; only toggle asks for
        // animation.
        setChecked(checked, false);
    }

    private void setChecked(boolean checked, boolean animate) {
        // Returning on an unchanged state skips both the redraw and the listener, so setting the
        // same value twice reports only once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Cancelling first stops an older animation's update listener from overwriting fraction
        // after the new target is chosen.
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate && isAttachedToWindow()) {
            // Starts from the current fraction rather than from 0 or 1, so reversing halfway
            // through continues from where the drawing is.
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means an OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 22 dp plus padding on each axis; resolveSize lets an EXACTLY spec override this
        // and an AT_MOST spec cap it.
        int size = dp(22);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the shorter content side, so a non-square view still draws a centred circle. Zero
        // or negative space draws nothing.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // Unchecked: a white disc with a grey ring.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uncheckedColor);
        // Inset by half the stroke so the ring stays inside the radius: with radius 30 and stroke
        // 4 the circle is drawn at 28, and the stroke covers 26 to 30.
        canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(uncheckedStrokeColor);
        canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, paint);

        if (fraction <= 0f) {
            return;
        }
        // Checked: the coloured disc grows from the centre, then the tick is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checkedColor);
        // The disc reaches full size halfway: fraction 0.25 gives half the radius, and from 0.5 on
        // it covers the whole circle.
        canvas.drawCircle(cx, cy, radius * Math.min(1f, fraction * 2f), paint);

        // Maps fraction 0.5 to 1 onto a tick progress of 0 to 1, so fraction 0.75 draws half the
        // tick's length and anything up to 0.5 draws none.
        float tickProgress = Math.max(0f, fraction * 2f - 1f);
        if (tickProgress > 0f) {
            tickPath.reset();
            // The tick's points are fractions of the radius around the centre, so the tick scales
            // with the view.
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            tickMeasure.setPath(tickPath, false);
            tickSegment.reset();
            // Copies the path from its start up to the given distance, and startWithMoveTo true
            // makes the copy begin at the tick's first point.
            tickMeasure.getSegment(0, tickMeasure.getLength() * tickProgress, tickSegment, true);
            // The tick is as thick as the larger of the stroke width and a fifth of the radius:
            // radius 30 and stroke 4 give 6.
            tickPaint.setStrokeWidth(Math.max(strokeWidth, radius / 5f));
            canvas.drawPath(tickSegment, tickPaint);
        }
    }
}
