/*
 * Every change to the user's matrix ends in checkAndDisplayMatrix, whether it comes from a drag, a
 * pinch, a fling step or an animated zoom. That method pulls the picture back inside the view,
 * records which horizontal edge is showing, applies base × user matrix to the view and reports the
 * on-screen rect. onDrag reads the recorded edge to decide whether the parent pager may take a
 * swipe. Zoom animations and flings are runnables posted to the view that re-post themselves each
 * frame, and a new touch stops the fling. A layout or drawable change rebuilds the fit and
 * discards the user's zoom and pan.
 */
package com.nortalio.file.core.image.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Zoom and pan of a PhotoView: a base matrix fits the drawable into the view, a second matrix
 * holds the user's zoom and pan. Drag, fling and pinch come from MoveGestureDetector, taps and
 * double taps from a GestureDetector. A downward drag at the smallest scale is handed to the
 * drag-close listener instead of panning.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, GestureListener {
    /**
     * A double tap toggles between min and mid. A pinch may reach max or go a little below min,
     * and a scale below min snaps back to min when the finger lifts.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;
    /**
     * Duration of a double-tap or snap-back zoom, in milliseconds.
     */
    private static final int ZOOM_DURATION = 200;
    /**
     * EDGE_BOTH means the picture is no wider than the view. LEFT or RIGHT means the last move
     * pushed past that edge, and NONE means neither edge was reached.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final PhotoView imageView;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Overwritten by every getDrawMatrix call, so callers must use it immediately and never keep
     * it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Shared by every getDisplayRect call and handed to the matrix listener as is, so its contents
     * change on the next call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /** Draw matrix at the time the current subsampling tile was requested, inverted. */
    private final Matrix subsamplingInverse = new Matrix();
    /**
     * Reused output of getSubsamplingDrawMatrix, with the same rule as drawMatrix.
     */
    private final Matrix subsamplingDrawMatrix = new Matrix();

    private final MoveGestureDetector moveDetector;
    private final GestureDetector tapDetector;
    private MatrixChangeListener matrixChangeListener;
    private PhotoView.OnDragCloseListener dragCloseListener;
    private FlingRunnable currentFlingRunnable;
    /**
     * Starts at EDGE_BOTH so the pager may intercept before the first bounds check runs.
     */
    private int horizontalScrollEdge = EDGE_BOTH;
    /**
     * Set once a pinch happens in the current gesture and cleared on the next down. While set, the
     * pager may not intercept.
     */
    private boolean blockParentIntercept = false;
    /**
     * dragClosing stays true from the start of a drag-close until the finger lifts. dragCloseY
     * holds the last distance reported.
     */
    private boolean dragClosing = false;
    private float dragCloseY = 0f;

    public PhotoViewAttacher(PhotoView imageView) {
        this.imageView = imageView;
        // Takes the view's only touch listener slot, so a later setOnTouchListener on the view
        // would replace this one.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        moveDetector = new MoveGestureDetector(imageView.getContext(), this);
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap window passes, so the view's OnClickListener
                // never sees the first tap of a double tap.
                imageView.performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zooms around the tap point: from scale 1 a double tap goes to 1.75, and from
                // 1.75 or 2.5 it returns to 1.
                float scale = getScale();
                if (scale < midScale) {
                    setScale(midScale, e.getX(), e.getY(), true);
                } else {
                    setScale(minScale, e.getX(), e.getY(), true);
                }
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        this.matrixChangeListener = listener;
    }

    public void setOnDragCloseListener(PhotoView.OnDragCloseListener listener) {
        this.dragCloseListener = listener;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * @throws IllegalArgumentException when the value is not above the middle scale
     */
    public void setMaximumScale(float maximumScale) {
        // With the default middle scale, 1.75 is rejected and 2 is accepted.
        if (maximumScale <= midScale) {
            throw new IllegalArgumentException("Maximum zoom has to be greater than medium zoom");
        }
        this.maxScale = maximumScale;
    }

    /**
     * Scale of the user matrix alone, with the base fit excluded, so 1 means fitted to the view.
     * sqrt(scaleX² + skewY²) gives the scale even if the matrix were rotated.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Values out of range are silently ignored, for example 0.5 when min is 1.
        if (scale < minScale || scale > maxScale) return;
        if (animate) {
            imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces the whole user matrix and drops any pan; the bounds check then
            // re-centres the picture.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * Current draw matrix: base fit times the user's zoom and pan.
     */
    public Matrix getDrawMatrix() {
        // The base fit comes first, so the user's pans and focal points are measured in view
        // pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public RectF getDisplayRect() {
        // Corrects the user matrix first without pushing it to the view. The returned rect is the
        // shared displayRect.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    /**
     * Remembers the draw matrix the next subsampling tile was positioned for, so that the tile
     * follows later zooms and pans.
     */
    public void prepareSubsamplingBitmap() {
        getDrawMatrix().invert(subsamplingInverse);
    }

    /**
     * Matrix that draws a tile (placed by tileMatrix at request time) at the current zoom.
     */
    Matrix getSubsamplingDrawMatrix(Matrix tileMatrix) {
        // Computes tile × inverse(draw matrix at request) × current draw matrix. Undoing the old
        // transform maps the tile into drawable space, and the current transform maps it to the
        // view. With no zoom or pan since the request, the result is just tileMatrix.
        subsamplingDrawMatrix.set(tileMatrix);
        subsamplingDrawMatrix.postConcat(subsamplingInverse);
        subsamplingDrawMatrix.postConcat(getDrawMatrix());
        return subsamplingDrawMatrix;
    }

    /**
     * Fits the drawable into the view again and drops the user's zoom.
     */
    public void update() {
        // A null drawable leaves every matrix unchanged.
        updateBaseMatrix(imageView.getDrawable());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits, and a refit resets the user's zoom and pan.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(imageView.getDrawable());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed, so the view and its parent handle it
        // normally.
        if (imageView.getDrawable() == null) return false;
        ViewParent parent = v.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at every down. onDrag hands it back to the pager when the
                // picture is at an edge.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                blockParentIntercept = false;
                // A new touch stops a running fling immediately.
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The end of a drag-close is reported once, with the last distance. A cancel is
                // reported the same way as a lift.
                if (dragClosing) {
                    dragClosing = false;
                    if (dragCloseListener != null) dragCloseListener.onDragEnd(dragCloseY);
                } else if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        imageView.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
                    }
                }
                break;
        }
        // Both detectors see every event, and the method always returns true so the rest of the
        // gesture keeps arriving.
        moveDetector.onTouchEvent(ev);
        // After a pinch the pager must not take the rest of the gesture over
        if (moveDetector.isScaling()) blockParentIntercept = true;
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy, float x, float y) {
        // During a pinch the scale detector moves the picture, so plain drags are ignored.
        if (moveDetector.isScaling()) return;
        if (dragCloseListener != null) {
            // Once a drag-close has started, every later move feeds it, even upward ones, and the
            // picture is never panned.
            if (dragClosing) {
                dragCloseY = y;
                dragCloseListener.onDragMove(y);
                return;
            }
            // Starts only at about the minimum scale, when moving down, and with the move at least
            // 1.5 times as vertical as horizontal. A total of (20, 40) qualifies because 40 > 30,
            // while (30, 40) does not because 40 < 45.
            if (getScale() <= minScale + 0.01f && y > 0 && Math.abs(y) > Math.abs(x) * 1.5f) {
                dragClosing = true;
                dragCloseY = y;
                ViewParent parent = imageView.getParent();
                // Keeps the pager from taking the vertical drag.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                dragCloseListener.onDragStart();
                dragCloseListener.onDragMove(y);
                return;
            }
        }
        // The picture pans first, and the bounds check then pulls it back if the pan went past an
        // edge.
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // At a horizontal edge the pager may take the swipe over
        ViewParent parent = imageView.getParent();
        if (!moveDetector.isScaling() && !blockParentIntercept) {
            // The pager may intercept when both edges show, when dragging right (dx ≥ 1) at the
            // left edge, or when dragging left (dx ≤ -1) at the right edge. Otherwise the disallow
            // set at the down stays in force.
            if (horizontalScrollEdge == EDGE_BOTH
                    || (horizontalScrollEdge == EDGE_LEFT && dx >= 1f)
                    || (horizontalScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
            }
        } else if (parent != null) {
            // After a pinch, the parent stays locked out for the rest of the gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onFling(float x, float y, float vX, float vY) {
        // No fling is started while a drag-close is under way.
        if (dragClosing) return;
        currentFlingRunnable = new FlingRunnable();
        currentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) vX, (int) vY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(boolean scaling, float factor, float px, float py) {
        if (dragClosing) return;
        float scale = getScale();
        // Zooming in is allowed only below max, and zooming out only above 0.75 × min. At scale 3
        // with max 3, a factor of 1.1 is dropped but 0.9 is applied. The drag-close check above
        // also suppresses animated zooms.
        if ((scale < maxScale || factor < 1f) && (scale > minScale * 0.75f || factor > 1f)) {
            suppMatrix.postScale(factor, factor, px, py);
            checkAndDisplayMatrix();
        }
    }

    private void cancelFling() {
        // Cleared so the next fling starts from a fresh runnable.
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    private void checkAndDisplayMatrix() {
        // checkMatrixBounds returns false only when there is no drawable; nothing is applied or
        // reported then.
        if (checkMatrixBounds()) {
            Matrix matrix = getDrawMatrix();
            imageView.setImageMatrix(matrix);
            if (matrixChangeListener != null) {
                // The listener receives the shared displayRect, which PhotoView copies before
                // keeping it.
                RectF rect = getDisplayRect(matrix);
                if (rect != null) matrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    /**
     * Keeps the picture centred when smaller than the view and stops it leaving the edges when
     * larger.
     */
    private boolean checkMatrixBounds() {
        // Works per axis. A side no larger than the view is centred; otherwise a gap at either end
        // is closed.
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) return false;
        float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        int viewHeight = getImageViewHeight();
        // A 1000 px tall picture in a 1500 px view is centred with its top at 250. A 3000 px
        // picture with its top at +100 is pulled up by 100, and one with its bottom at 1400 is
        // pushed down by 100.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getImageViewWidth();
        // The edge is read from the rect before correction, so it reflects the move that just
        // tried to pass that edge. A picture resting exactly at its left edge reads EDGE_NONE
        // until a further move.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            horizontalScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            horizontalScrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            horizontalScrollEdge = EDGE_RIGHT;
        } else {
            horizontalScrollEdge = EDGE_NONE;
        }
        // The correction goes into the user matrix. The caller decides whether to apply it to the
        // view.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void updateBaseMatrix(Drawable drawable) {
        if (drawable == null) return;
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        // Fits and centres the drawable: a 4000×3000 picture in a 1080×1920 view scales by 0.27 to
        // 1080×810, with its top at 555. If either size is unknown, the base stays at identity.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Any zoom or pan from the previous picture or size is discarded.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
        checkAndDisplayMatrix();
    }

    private int getImageViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Each frame computes the interpolated target scale and applies only its ratio to the current
     * scale, so every frame lands on an absolute value. From 1 to 1.75, the halfway frame (eased t
     * of 0.5) targets 1.375.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float focalX, focalY;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            startTime = SystemClock.uptimeMillis();
            zoomStart = currentZoom;
            zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // Elapsed time over 200 ms, clamped at 1 so the last frame lands exactly on zoomEnd.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) * 1f / ZOOM_DURATION);
            t = interpolator.getInterpolation(t);
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // Routed through onScale, so each frame also respects its limits and the bounds check.
            float deltaScale = scale / getScale();
            onScale(false, deltaScale, focalX, focalY);
            if (t < 1f) {
                // Re-posts itself on the next animation frame until t reaches 1.
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * The scroll position is the offset of the view's top-left corner into the picture, measured
     * as -rect.left and -rect.top.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX, currentY;

        void cancelFling() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) return;
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;
            // A 2160 px wide picture in a 1080 px view with its left edge at -500 flings x from
            // 500 within 0..1080. On an axis where the picture fits, min = max = start, so that
            // axis cannot move.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // No fling starts when both axes are already at their maximum. A fresh OverScroller
            // counts as finished, so the posted runnable simply stops.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Stops once the scroller finishes or a new touch has forced it to finish.
            if (scroller.isFinished()) return;
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The offset grows as the picture moves left or up, so the matrix moves by the
                // negative of the change: an offset going from 500 to 520 translates by -20.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                imageView.postOnAnimation(this);
            }
        }
    }
}
