/*
 * Reads the primary clip as text through coerceToText. The two top-level functions build a new
 * helper on every call.
 */
package com.nortalio.file.core.base.utils

import android.content.ClipboardManager
import android.content.Context

/**
 * Reads the text on the system clipboard.
 */
class ClipboardHelper(context: Context) {
    private val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** The first clip's text, or null when the clipboard holds no text. */
    fun getContent(context: Context): String? {
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // coerceToText also turns a uri or intent item into text, so a clip that is not plain text
        // can still yield a string.
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}

fun getClipboardContent(context: Context): String? = ClipboardHelper(context).getContent(context)

/**
 * Empty clip text counts as empty, the same as having no clip at all.
 */
fun isClipboardNotEmpty(context: Context): Boolean = !getClipboardContent(context).isNullOrEmpty()
