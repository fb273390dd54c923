package com.nortalio.file.core.image.photoview;

import android.graphics.RectF;

/**
 * Callback when the matrix is changed.
 *
 */
public interface MatrixChangeListener {

    void onMatrixChanged(RectF rect);
}
