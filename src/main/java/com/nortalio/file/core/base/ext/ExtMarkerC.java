/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.nortalio.file.core.base.ext;

public final class ExtMarkerC {
}
