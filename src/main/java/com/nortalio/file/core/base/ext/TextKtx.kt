/*
 * Small TextView and EditText helpers: text read as plain and trimmed strings, conversion to
 * Editable, after-change listening and showing the soft keyboard, plus two string format checks.
 */
package com.nortalio.file.core.base.ext

import android.content.Context
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

fun textString(textView: TextView): String = textView.text.toString()

fun TextView.textStringTrim(): String = text.toString().trim()

/**
 * The JVM name avoids a clash with the extension TextView.textStringTrim(), which would also
 * compile to textStringTrim(TextView).
 */
@JvmName("textStringTrimOf")
fun textStringTrim(textView: TextView): String = textView.textStringTrim()

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

@JvmName("toEditableOf")
fun toEditable(text: String): Editable = text.toEditable()

/** Calls [action] with the field's text after each change. */
fun TextView.afterTextChange(action: (String) -> Unit) {
    // A null Editable reaches action as an empty string.
    doAfterTextChanged { action(it?.toString().orEmpty()) }
}

fun EditText.showSoftInput() {
    requestFocus()
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** An IPv4 address: four numbers 0–255 joined by dots. */
fun String.isIP(): Boolean {
    val parts = split(".")
    return parts.size == 4 && parts.all { it.length in 1..3 && it.all(Char::isDigit) && it.toInt() <= 255 }
}

/**
 * Only ASCII 0 to 9 count, which is narrower than Char.isDigit.
 */
fun String.isEightDigitNumber(): Boolean = length == 8 && all { it in '0'..'9' }
