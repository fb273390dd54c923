/*
 * Empty interface that declares no methods.
 */
package com.nortalio.file.core.image.photoview;

public interface ScaleChangeListener {
}
