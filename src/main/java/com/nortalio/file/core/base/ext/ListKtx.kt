/*
 * Conversions that copy the receiver into a new ArrayList or array.
 */
package com.nortalio.file.core.base.ext

fun <T> List<T>.toArrayList(): ArrayList<T> {
    return ArrayList(this)
}

fun <T> List<out T>.toArrayLists(): ArrayList<T> {
return ArrayList(this)
}

fun List<Int>.toIntArray(): IntArray {
    return IntArray(size) { this[it] }
}

fun <T> ArrayList<T>.toMutableList(): MutableList<T> {
    return ArrayList(this)
}

inline fun <reified T> List<T>.toTypedArray(): Array<T> {
    // The cast selects the standard Collection extension, since otherwise this call would resolve
    // to itself.
    return (this as Collection<T>).toTypedArray()
}
