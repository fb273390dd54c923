package com.nortalio.file.core.image.photoview;

/**
 * MoveGestureDetector always passes scaling true with finite, non-negative factors; fling
 * velocities are pixels per second.
 */
public interface GestureListener {

    /**
     * 拖动
     * @param dx - horizontal distance since the last move
     * @param dy - vertical distance since the last move
     * @param x - horizontal distance since the gesture began
     * @param y - vertical distance since the gesture began
     */
    void onDrag(float dx, float dy, float x, float y);

    /**
     * 滑动
     * @param x - the point on the screen where the pointer was lifted
     * @param y - the point on the screen where the pointer was lifted
     * @param vX - the velocity vector, negated
     * @param vY - the velocity vector, negated
     */
    void onFling(float x, float y, float vX, float vY);

    /**
     *
     * @param scaling - true when called from a scale gesture
     * @param factor - the scale factor *this* motion
     * @param px - focused x
     * @param py - focused y
     */
    void onScale(boolean scaling,float factor, float px, float py);
}
