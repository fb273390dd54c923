/*
 * Declares an empty final class with no members.
 */
package com.nortalio.file.core.common.ext;

public final class AppExtensions {
}
