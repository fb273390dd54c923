/*
 * Shows an image with a check bitmap drawn over it inside a circular clip. animateFill either
 * grows the clip circle from 0 to maxRadius when checked, or fades alpha from its current value to
 * 0 when not. Each animator tick stores the value and invalidates the view. onDraw recomputes the
 * center and maxRadius, draws a light circle and the bitmap using the current radius and alpha,
 * and on a draw where checked and animatePending are both true starts the fill once.
 */
package com.nortalio.file.core.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import com.nortalio.file.core.ui.R;

/**
 * Image view that reveals its check image with an expanding circle or fades it out.
 */
public class FillView
      extends androidx.appcompat.widget.AppCompatImageView {

      /**
       * This alpha applies to both the background circle and the check bitmap.
       */
      public int alpha = 255;
      /**
       * The clip circle's radius is half this value.
       */
      public int radius;
      public Path clipPath;
      public Paint paint;
      public int centerX;
      public int centerY;
      /**
       * This is recomputed in every onDraw, so it stays 0 until the view has drawn once.
       */
      public int maxRadius;
      public int animationDuration = 350;

      public boolean checked = false;
      public boolean animatePending = true;
      public boolean drawn;

      public Bitmap checkBitmap;

      public boolean isChecked() {

            return checked;
      }

      public final void animateFill() {

            // resetState restores full alpha, a zero radius and an empty clip before a checked
            // fill. The unchecked path instead fades from the current alpha.
            if (checked) resetState();
            final ValueAnimator animator;

            if (checked) animator = ValueAnimator.ofInt(0, maxRadius);
            else animator = ValueAnimator.ofInt(alpha, 0);

            animator.setDuration(animationDuration);
            animator.setInterpolator(new AccelerateInterpolator());

            animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {

                        @Override

                        public void onAnimationUpdate(
                            ValueAnimator animation) {

                              // ofInt delivers boxed Integer values; invalidate makes onDraw apply
                              // each one.
                              if (checked) radius = (Integer) animation.getAnimatedValue();
                              else alpha = (Integer) animation.getAnimatedValue();
                              invalidate();
                        }
                });

            animator.start();
      }

      @Override

      public void onDraw(Canvas canvas) {

            super.onDraw(canvas);
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            maxRadius = getWidth() > getHeight() ? getWidth() : getHeight();
            if (checkBitmap == null) return;
            // Each draw with a non-zero radius adds 2 on top of the animated value, while a radius
            // of 0 keeps the clip empty.
            if (radius > 0) radius += 2;

            // Circles are appended and cleared only by resetState, so the clip is the union of all
            // of them; being concentric, that is the largest. Example: radius 100 gives a clip
            // radius of 50.
            clipPath.addCircle(
                centerX,
                centerY,
                Math.round((float) radius / 2),
                Path.Direction.CW);

            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            paint.setAlpha(alpha);
            // The background circle's diameter is the bitmap width, centered like the bitmap and
            // with the same alpha.
            canvas.drawCircle(centerX, centerY, checkBitmap.getWidth() / 2, paint);

            // Centers the bitmap; for example, a 200x120 view with a 48x48 bitmap draws it at (76,
            // 36).
            canvas.drawBitmap(
                checkBitmap,
                centerX - Math.round((float) checkBitmap.getWidth() / 2),
                centerY - Math.round((float) checkBitmap.getHeight() / 2),
                paint);

            drawn = true;
            if (isChecked() && animatePending) {
                  animatePending = false;
                  animateFill();
            }
      }

      private void init() {

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#f2f2f2"));
            clipPath = new Path();
      }

      private void resetState() {

            alpha = 255;
            radius = 0;
            clipPath.reset();
      }

      public FillView(Context context) {

            this(context, null);
      }

      public FillView(Context context, AttributeSet attrs) {

            this(context, attrs, 0);
      }

      public FillView(
          Context context, AttributeSet attrs, int defStyleAttr) {

            super(context, attrs, defStyleAttr);

            TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.fill__view_styleable);

            Drawable unCheckDrawable = a.getDrawable(
                R.styleable.fill__view_styleable_unCheckImage);
            if (unCheckDrawable != null) {
                  setImageDrawable(unCheckDrawable);
            }
            Drawable checkDrawable = a.getDrawable(
                R.styleable.fill__view_styleable_checkImage);

            if (checkDrawable != null) {
                  // checkImage must be a BitmapDrawable, otherwise this cast throws.
                  checkBitmap = ((BitmapDrawable) checkDrawable).getBitmap();
            }
            a.recycle();
            // The paint and clip path are created here, after the attributes are read, so every
            // constructor gets them.
            init();
      }

      public static boolean isCheckedOf(
          FillView fillView) {

            return fillView.checked;
      }

      /**
       * These static setters only write the field and do not invalidate, so a change shows at the
       * next draw.
       */
      public static void setAlphaOf(
          FillView fillView, int alpha) {

            fillView.alpha = alpha;
      }

      public static void setRadiusOf(
          FillView fillView, int radius) {

            fillView.radius = radius;
      }
}
