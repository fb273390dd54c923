/*
 * A callback interface that receives a dragged URL string, which may be null.
 */
package com.nortalio.file.core.common.imp

interface PreviewDragListenerImpl {
    fun onDragUrl(data: String?)
}
