/*
 * Each access returns a new lambda that only builds a "position:tag" string.
 */
package com.nortalio.file.feature.home.v.fragment

internal val MultiSelectModePreviewImage: (Int, String) -> Unit
    get() = { position: Int, tag: String ->
        "点击图片:$position:$tag"
    }
