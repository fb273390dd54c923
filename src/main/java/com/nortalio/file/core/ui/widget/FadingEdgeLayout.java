/*
 * Draws a FrameLayout's children so that they fade to transparent along chosen edges. Children are
 * drawn into an offscreen layer, and then a gradient strip is painted over each enabled edge with
 * DST_IN, which scales the layer's alpha by the strip's alpha. initAttributes reads the edges and
 * sizes and creates the paints and rectangles. onSizeChanged and setPadding only set bits in
 * pendingUpdates. dispatchDraw clears those bits and rebuilds the matching strip's rectangle and
 * shader just before drawing, when size and padding are final.
 */
package com.nortalio.file.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.nortalio.file.core.ui.R;

/**
 * <p>This view is similar to fading edge of some scrolling views such as {@code ScrollView}, {@code
 * ListView} and {@code RecyclerView}, but it can be used in any view. Use it like other Android
 * layouts. for example: </p>
 *
 * <pre><code>
 * {@literal <}com.nortalio.file.core.ui.widget.FadingEdgeLayout
 *          android:layout_width="match_parent"
 *          android:layout_height="match_parent"
 *          app:fel_edge="left|bottom|right|top"
 *          app:fel_size_top="80dp"
 *          app:fel_size_bottom="80dp"
 *          app:fel_size_left="80dp"
 *          app:fel_size_right="80dp"&gt;
 *          
 *          {@literal <}androidx.recyclerview.widget.RecyclerView
 *                   android:id="@+id/recyclerview"
 *                   android:layout_width="match_parent"
 *                   android:layout_height="match_parent"
 *                   /&gt;
 *                   
 * {@literal <}/com.nortalio.file.core.ui.widget.FadingEdgeLayout&gt;
 * </code></pre>
 *
 * <p>Just wrap it and set the attributes according to your need. fading edges will
 * not obstruct the touches in current view, so it doesn't affect on click, long click action</p>
 */
public class FadingEdgeLayout
    extends FrameLayout {
  /**
   * Under DST_IN only alpha matters: the transparent end erases content and the black end leaves
   * it fully visible. Top and left run from the outer edge inward, so they use this array; bottom
   * and right run from inward to the outer edge and use the reverse.
   */
  public static final int[] transparentToOpaqueColors = {Color.TRANSPARENT, Color.BLACK};
  public static final int[] opaqueToTransparentColors = {Color.BLACK, Color.TRANSPARENT};

  // Bits of the fel_edge attribute.
  private static final int EDGE_TOP = 1;
  private static final int EDGE_BOTTOM = 2;
  private static final int EDGE_LEFT = 4;
  private static final int EDGE_RIGHT = 8;

  // Bits of pendingUpdates, one per gradient.
  private static final int UPDATE_TOP = 1;
  private static final int UPDATE_BOTTOM = 2;
  private static final int UPDATE_LEFT = 4;
  private static final int UPDATE_RIGHT = 8;

  /**
   * These are set only from fel_edge, so a layout created without attributes fades no edge.
   */
  public boolean fadeTop, fadeBottom, fadeLeft, fadeRight;
  /**
   * These are requested fade depths in pixels; each update method clamps its value to the content
   * height or width inside padding.
   */
  public int topSize, bottomSize, leftSize, rightSize;
  public Paint topPaint, bottomPaint, leftPaint, rightPaint;
  /**
   * Each paint carries the shared DST_IN mode and its strip's current gradient; the rectangles are
   * in view coordinates and are filled by the update methods.
   */
  public Rect topRect, bottomRect, leftRect, rightRect;

  /**
   * Holds a bitmask of UPDATE_* strips whose rectangle and shader are stale; dispatchDraw clears
   * each bit just before calling the matching update method.
   */
  public int pendingUpdates;

  /**
   * Recomputes the rectangle and gradient shader of the top fading edge.
   */
  public final void updateTopGradient() {
    // Clamping to the content height keeps the strip inside padding. Example: height 500, no
    // padding, topSize 160 gives rect (0,0,w,160); with height 100 the strip shrinks to 100.
    final int height = getHeight() - getPaddingTop() - getPaddingBottom();
    final int topSize = Math.min(this.topSize, height);
    final int left = getPaddingLeft();
    final int top = getPaddingTop();
    final int right = getWidth() - getPaddingRight();
    final int bottom = top + topSize;
    topRect.set(left, top, right, bottom);

    // The gradient is vertical (x fixed at left), transparent at the outer top and black at the
    // strip's inner edge; drawing is limited to topRect.
    LinearGradient gradient = new LinearGradient(left, top, left, bottom, transparentToOpaqueColors,
        null, Shader.TileMode.CLAMP);
    topPaint.setShader(gradient);
  }

  /**
   * Recomputes the rectangle and gradient shader of the bottom fading edge.
   */
  public final void updateBottomGradient() {
    final int height = getHeight() - getPaddingTop() - getPaddingBottom();
    final int bottomSize = Math.min(this.bottomSize, height);
    final int left = getPaddingLeft();
    // The strip is anchored to the bottom of the content box. Example: paddingTop 10, height 500,
    // bottomSize 80 gives top 430 and bottom 510.
    final int top = getPaddingTop() + height - bottomSize;
    final int right = getWidth() - getPaddingRight();
    final int bottom = top + bottomSize;
    bottomRect.set(left, top, right, bottom);

    LinearGradient gradient = new LinearGradient(left, top, left, bottom,
        opaqueToTransparentColors, null, Shader.TileMode.CLAMP);
    bottomPaint.setShader(gradient);
  }

  /**
   * Recomputes the rectangle and gradient shader of the left fading edge.
   */
  public final void updateLeftGradient() {
    final int width = getWidth() - getPaddingLeft() - getPaddingRight();
    final int leftSize = Math.min(this.leftSize, width);
    final int left = getPaddingLeft();
    final int top = getPaddingTop();
    final int right = left + leftSize;
    final int bottom = getHeight() - getPaddingBottom();
    leftRect.set(left, top, right, bottom);

    // The gradient is horizontal (y fixed at top): transparent at the outer left, opaque at the
    // strip's inner edge.
    LinearGradient gradient = new LinearGradient(left, top, right, top, transparentToOpaqueColors,
        null, Shader.TileMode.CLAMP);
    leftPaint.setShader(gradient);
  }

  /**
   * Recomputes the rectangle and gradient shader of the right fading edge.
   */
  public final void updateRightGradient() {
    final int width = getWidth() - getPaddingLeft() - getPaddingRight();
    final int rightSize = Math.min(this.rightSize, width);
    // The strip is anchored to the right of the content box. Example: width 300, no padding,
    // rightSize 80 gives left 220 and right 300.
    final int left = getPaddingLeft() + width - rightSize;
    final int top = getPaddingTop();
    final int right = left + rightSize;
    final int bottom = getHeight() - getPaddingBottom();
    rightRect.set(left, top, right, bottom);

    LinearGradient gradient = new LinearGradient(left, top, right, top, opaqueToTransparentColors,
        null, Shader.TileMode.CLAMP);
    rightPaint.setShader(gradient);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    final int w = getWidth(), h = getHeight();
    final boolean layoutNotEmpty = w != 0 && h != 0;
    final boolean hasFadingEdge = fadeTop || fadeBottom || fadeLeft || fadeRight;

    // If anything has changed, we need to update rectangle and shader.
    if (hasFadingEdge && layoutNotEmpty && getVisibility() != GONE) {
      // Rebuilds happen only here, on a draw of a non-empty, non-GONE layout. Bits set while the
      // size is zero stay pending until the first real draw.
      if ((pendingUpdates & FadingEdgeLayout.UPDATE_TOP) == FadingEdgeLayout.UPDATE_TOP) {
        pendingUpdates &= ~FadingEdgeLayout.UPDATE_TOP;
        updateTopGradient();
      }

      if ((pendingUpdates & FadingEdgeLayout.UPDATE_LEFT) == FadingEdgeLayout.UPDATE_LEFT) {
        pendingUpdates &= ~FadingEdgeLayout.UPDATE_LEFT;
        updateLeftGradient();
      }

      if ((pendingUpdates & FadingEdgeLayout.UPDATE_BOTTOM) == FadingEdgeLayout.UPDATE_BOTTOM) {
        pendingUpdates &= ~FadingEdgeLayout.UPDATE_BOTTOM;
        updateBottomGradient();
      }

      if ((pendingUpdates & FadingEdgeLayout.UPDATE_RIGHT) == FadingEdgeLayout.UPDATE_RIGHT) {
        pendingUpdates &= ~FadingEdgeLayout.UPDATE_RIGHT;
        updateRightGradient();
      }

      // The offscreen layer makes DST_IN thin out only the children's pixels, not whatever lies
      // beneath this view; restoreToCount composites the faded layer back.
      final int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
          Canvas.ALL_SAVE_FLAG);
      super.dispatchDraw(canvas);

      // Strips are drawn after the children. A disabled edge or a zero size draws nothing, even if
      // its rectangle is stale.
      if (fadeTop && topSize > 0) {
        canvas.drawRect(topRect, topPaint);
      }
      if (fadeBottom && bottomSize > 0) {
        canvas.drawRect(bottomRect, bottomPaint);
      }
      if (fadeLeft && leftSize > 0) {
        canvas.drawRect(leftRect, leftPaint);
      }
      if (fadeRight && rightSize > 0) {
        canvas.drawRect(rightRect, rightPaint);
      }

      canvas.restoreToCount(count);
    } else {
      // With no fading edge or an empty size, the children are drawn directly and no layer is
      // allocated.
      super.dispatchDraw(canvas);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // On the first layout the old size is 0, so any non-zero size flags all four strips here.
    super.onSizeChanged(w, h, oldw, oldh);

    // Set a flag to update the appropriate gradient before the next draw loop.
    if (w != oldw) {
      pendingUpdates |= FadingEdgeLayout.UPDATE_LEFT | FadingEdgeLayout.UPDATE_RIGHT;
    }
    if (h != oldh) {
      pendingUpdates |= FadingEdgeLayout.UPDATE_TOP | FadingEdgeLayout.UPDATE_BOTTOM;
    }
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    // Each changed side is compared with the current padding before super applies the new values,
    // and flags only that side's strip.
    if (getPaddingLeft() != left) {
      pendingUpdates |= UPDATE_LEFT;
    }
    if (getPaddingTop() != top) {
      pendingUpdates |= UPDATE_TOP;
    }
    if (getPaddingRight() != right) {
      pendingUpdates |= UPDATE_RIGHT;
    }
    if (getPaddingBottom() != bottom) {
      pendingUpdates |= UPDATE_BOTTOM;
    }
    super.setPadding(left, top, right, bottom);
  }

  // Handles normal instantiation via code.
  public FadingEdgeLayout(Context context) {
    super(context);
    // With no AttributeSet, all four sizes get the 80dp default but no edge is enabled.
    initAttributes(null, 0);
  }

  // Handles attribute-based instantiation.
  public FadingEdgeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs, 0);
  }

  // Handles attribute-based instantiation.
  public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs, 0);
  }

  /**
   * Must run before the first dispatchDraw, which uses the paints and rectangles created at its
   * end.
   */
  public final void initAttributes(AttributeSet attrs, int defStyle) {
    // Converts 80dp to pixels; for example, at density 2.0 this is 160, truncated to int.
    int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
        getResources().getDisplayMetrics());
    // Load attributes
    if (attrs != null) {
      final TypedArray a = getContext().obtainStyledAttributes(attrs,
          R.styleable.FadingEdgeLayout, defStyle, 0);

      // The value is tested against each EDGE_* bit; the default 0 enables no edge.
      int edge = a.getInt(R.styleable.FadingEdgeLayout_fel_edge, 0);
      fadeTop = (edge & FadingEdgeLayout.EDGE_TOP) == FadingEdgeLayout.EDGE_TOP;
      fadeBottom = (edge & FadingEdgeLayout.EDGE_BOTTOM) == FadingEdgeLayout.EDGE_BOTTOM;
      fadeLeft = (edge & FadingEdgeLayout.EDGE_LEFT) == FadingEdgeLayout.EDGE_LEFT;
      fadeRight = (edge & FadingEdgeLayout.EDGE_RIGHT) == FadingEdgeLayout.EDGE_RIGHT;

      topSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_top,
          defaultSize);
      bottomSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_bottom,
          defaultSize);
      leftSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_left, defaultSize);
      rightSize = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_right, defaultSize);

      // Only enabled edges with a positive size are flagged here.
      if (fadeTop && topSize > 0) {
        pendingUpdates |= FadingEdgeLayout.UPDATE_TOP;
      }

      if (fadeLeft && leftSize > 0) {
        pendingUpdates |= FadingEdgeLayout.UPDATE_LEFT;
      }

      if (fadeBottom && bottomSize > 0) {
        pendingUpdates |= FadingEdgeLayout.UPDATE_BOTTOM;
      }

      if (fadeRight && rightSize > 0) {
        pendingUpdates |= FadingEdgeLayout.UPDATE_RIGHT;
      }

      // Called after every attribute read, because the TypedArray must not be used once recycled.
      a.recycle();
    } else {
      topSize = bottomSize = leftSize = rightSize = defaultSize;
    }

    // DST_IN keeps the existing layer pixels multiplied by the paint's alpha; one mode object is
    // shared by all four paints.
    final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    topPaint.setXfermode(xfermode);
    bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bottomPaint.setXfermode(xfermode);
    leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    leftPaint.setXfermode(xfermode);
    rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rightPaint.setXfermode(xfermode);
    topRect = new Rect();
    leftRect = new Rect();
    bottomRect = new Rect();
    rightRect = new Rect();
  }
}
