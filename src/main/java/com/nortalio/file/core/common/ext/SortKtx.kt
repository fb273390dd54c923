/*
 * Copies a string-keyed map into a LinkedHashMap whose insertion order follows ascending keys or
 * ascending values, leaving the source map unchanged.
 */
package com.nortalio.file.core.common.ext

import java.util.LinkedHashMap

fun <V> Map<String, V>.sortByKey(): LinkedHashMap<String, V> {
    val list = this.toList()
    val newArrayList = list.sortedWith(kotlin.Comparator { oa, ob -> compareValues(oa.first, ob.first) })
    val maps = LinkedHashMap<String, V>()
    newArrayList.forEach { maps.put(it.first, it.second) }
    return maps
}

fun <T : Comparable<T>> Map<String, T>.sortByValue(): LinkedHashMap<String, T> {
    val list = this.toList()
    val newArrayList =
        list.sortedWith(kotlin.Comparator { oa, ob -> compareValues(oa.second, ob.second) })
    val maps = LinkedHashMap<String, T>()
    newArrayList.forEach { maps.put(it.first, it.second) }
    return maps
}
