/*
 * Rotates the list right by one, so [a, b, c] becomes [c, a, b]. An empty list throws, because
 * removeAt(-1) is out of range.
 */
package com.nortalio.file.core.base.ext

fun <T> ArrayList<T>.moveLastItemToFront() {
    add(0, removeAt(size - 1))
}
