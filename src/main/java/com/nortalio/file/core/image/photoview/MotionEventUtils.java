/*
 * Helper that extracts the index of the pointer that changed from a packed MotionEvent action
 * value, as carried by ACTION_POINTER_DOWN and ACTION_POINTER_UP.
 */
package com.nortalio.file.core.image.photoview;

import android.view.MotionEvent;

public class MotionEventUtils {

    /**
     * Index of the pointer that went up or down, from a pointer action.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
