/*
 * Empty marker type that GlobalLayoutListener takes as a constructor parameter; it is passed as
 * null here.
 */
package com.nortalio.file.core.image.photoview;

public final class ConstructorMarker {
}
