/*
 * Copies text to and pastes text from the system clipboard. clipPlainText uses the application
 * context and puts the new text ahead of the items already there. copyToClipboard replaces the
 * whole clip. The paste extensions put only the first item's text into the view.
 */
@file:JvmName("ClipboardUtil")

package com.nortalio.file.core.base.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.nortalio.file.core.base.BaseApplication

import kotlin.jvm.JvmOverloads

/**
 * 剪切板复制
 *
 * @param text
 */
@JvmOverloads
fun clipPlainText(text: CharSequence, label: CharSequence = "") {
    val clipboard =
        BaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Read before clearing so existing items survive: the new text is placed ahead of them, e.g.
    // one old item becomes two.
    val clipData = clipboard.primaryClip
    if (clipboard.hasPrimaryClip()) {
        try {
            // clearPrimaryClip exists only from API 28. Older versions overwrite the clip with an
            // empty plain-text clip instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboard.clearPrimaryClip()
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // 剪切板为空时直接写入新内容
    if (clipData == null) {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text.toString()))
        return
    }
    // The new clip takes the label argument; the old items follow the new text.
    val newClip = ClipData.newPlainText(label, text.toString())
    for (i in 0 until clipData.itemCount) {
        newClip.addItem(clipData.getItemAt(i))
    }
    clipboard.setPrimaryClip(newClip)
}

/**
 * This replaces the clip outright, unlike clipPlainText. It does nothing if the service lookup
 * gives null.
 */
fun Context.copyToClipboard(text: String, label: String = "KTX") {
    val clip = ClipData.newPlainText(label, text)
    val cb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    cb?.setPrimaryClip(clip)
}

/**
 * AppCompatTextView的扩展函数
 * @param context 上下文
 */
fun AppCompatTextView.pasteFromClipboard(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (clipboard.hasPrimaryClip()) {
        val clip = clipboard.primaryClip
        // The null and count checks guard the read of the first item. Only item 0 is pasted, which
        // clipPlainText makes the newest text.
        if (clip != null && clip.itemCount > 0) {
            text = clip.getItemAt(0).text.toString()
        }
    }
}

/**
 * AppCompatEditText的扩展函数
 * @param context 上下文
 */
fun AppCompatEditText.pasteFromClipboard(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (clipboard.hasPrimaryClip()) {
        val clip = clipboard.primaryClip
        // This works the same way as the text view version, but goes through setText.
        if (clip != null && clip.itemCount > 0) {
            this.setText(clip.getItemAt(0).text.toString())
        }
    }
}
