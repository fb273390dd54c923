/*
 * Turns raw touch events into drag, fling and scale calls on a GestureListener. Every event goes
 * first to a ScaleGestureDetector, which reports pinch factors, then to processTouchEvent, which
 * follows one active pointer. A move becomes a drag once it has covered the touch slop, and
 * lifting after a drag becomes a fling when it is fast enough. activePointerIndex is recomputed at
 * the end of each event, so the next event's coordinate reads use the index found in this one.
 */
package com.nortalio.file.core.image.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Tracks drag, fling and scale gestures and reports them to a {@link GestureListener}.
 */
public class MoveGestureDetector {
    /**
     * Scaled minimum fling speed in pixels per second; a lift-off below it ends the drag with no
     * fling.
     */
    public final float minimumFlingVelocity;
    /**
     * Distance in pixels a move must cover from the down point before it counts as a drag.
     */
    public final float touchSlop;
    public final ScaleGestureDetector scaleDetector;
    public GestureListener listener;
    /**
     * Obtained on each down, fed the down and drag moves, and recycled on up or cancel.
     */
    public VelocityTracker velocityTracker;
    /**
     * Reset on each down; once set, it stays true until the next down.
     */
    public boolean dragging;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Down position, the origin of the total distance passed to onDrag.
     */
    public float downX;
    public float downY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * It can be -1 when the id is absent from the event; getActiveX then falls back to the first
     * pointer.
     */
    public int activePointerIndex = 0;

    public MoveGestureDetector(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();
                // Returning false makes the detector keep accumulating instead of reporting an
                // unusable factor.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;
                // A factor of 0 is passed on; negative ones are skipped.
                if (scaleFactor >= 0) {
                    MoveGestureDetector.this.listener.onScale(true, scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Accepting the begin lets the detector deliver onScale.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    public final float getActiveX(MotionEvent ev) {
        try {
            // An out-of-range index throws, and the first pointer's position is used instead.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The scale detector sees every event first, so pinches are tracked even while a drag
            // is in progress.
            scaleDetector.onTouchEvent(event);
            return processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from pointer lookups is swallowed, and the event still
            // counts as handled.
            return true;
        }
    }

    public final boolean processTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                // A fresh tracker for each gesture; up and cancel recycle it.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastTouchX = getActiveX(event);
                lastTouchY = getActiveY(event);
                downX = lastTouchX;
                downY = lastTouchY;
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastTouchX, dy = y - lastTouchY;

                // Until dragging starts, the last position stays at the down point, so the slop
                // test uses the total distance: dx 6 and dy 8 give 10, a drag if the slop is at
                // most 10. Any coordinate at or below 0 skips the test.
                if (!dragging&& x > 0 && y > 0 && lastTouchX >0&& lastTouchY > 0) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging&& x > 0 && y > 0 && lastTouchX >0&& lastTouchY > 0) {
                    // Passes the step since the last drag event and the total offset from the down
                    // point.
                    listener.onDrag(dx, dy, ((x - downX)), ((y - downY)));

                    lastTouchX = x;
                    lastTouchY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the tracker without a fling; dragging keeps its value until the
                // next down.
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (dragging) {
                    if (null != velocityTracker) {
                        lastTouchX = getActiveX(event);
                        lastTouchY = getActiveY(event);

                        // Ensure we have the latest position to work with
                        velocityTracker.addMovement(event);

                        // 1000 gives velocities in pixels per second, matching
                        // minimumFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // Check if we have a sufficient fling velocity...
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // Either axis reaching the minimum triggers a fling, reported from the
                            // lift position with negated velocities.
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }


                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventUtils.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The other of the first two pointers takes over; with two fingers, that is
                    // the remaining one.
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Restarting from the new pointer's position keeps the next dx and dy from
                    // jumping by the gap between fingers.
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                }
                break;
            }
        }

        // After an up or cancel the id is invalid, so pointer id 0 is looked up instead.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

        return true;
    }

}
