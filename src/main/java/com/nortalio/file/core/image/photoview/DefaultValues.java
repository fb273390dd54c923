/*
 * Empty final class that declares no fields or methods.
 */
package com.nortalio.file.core.image.photoview;

public final class DefaultValues {
}
