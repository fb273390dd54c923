/*
 * Plain browsing-history record; every field has a default, so an empty instance needs no
 * arguments.
 */
package com.nortalio.file.core.entity.database

data class BrowsingHistoryEntity(
    var id: Long = 0,
    var time: Long = 0,
    var name: String = "",
    var path: String = "",
    var memorySize: String = "",
    var mediaMode: Int = -1
)
