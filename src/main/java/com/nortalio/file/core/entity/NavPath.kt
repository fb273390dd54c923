/*
 * One navigation entry: a path and name, an optional Uri and a root flag.
 */
package com.nortalio.file.core.entity

import android.net.Uri

data class NavPath(
    var path: String,
    var name: String,
    var uri: Uri? = null,
    var isRoot: Boolean = false,
)
