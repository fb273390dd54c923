/*
 * EditText helpers that turn on drag scrolling and select only the last name segment of a path
 * shown in the field.
 */
package com.nortalio.file.core.common.ext

import android.text.method.ScrollingMovementMethod
import android.widget.EditText

/**
 * 将目标文本框的滚动方法设置为拖动滚动和滚轴滚动；通常用于移动端
 */
fun EditText.enableTextScrolling() {
    movementMethod = ScrollingMovementMethod.getInstance()
}

/**
 * 选中指定target的path所在的文件名称（排除路径前缀\后缀）
 * @param fileName 待查找定位的目标名称
 */
fun EditText.selectFileNameBody(fileName: String) {
    val nameIndex = fileName.lastIndexOf('/') + 1
    // For "dir/photo.jpg" the selection is 4 to 9, which is "photo". Names with no dot, only a
    // leading dot, or a dot before the last slash select nothing. The indices come from fileName,
    // so the field should hold that text.
    val nameEndIndex = fileName.lastIndexOf('.')
    if (nameIndex < 0 || nameEndIndex <= nameIndex) return
    setSelection(nameIndex, nameEndIndex)
}

/**
 * 选中指定target的path所在的文件夹名称
 */
fun EditText.selectFolderName(folderPath: String) {
    val nameIndex = folderPath.lastIndexOf('/') + 1
    // Selects from just after the last slash to the end; a trailing slash leaves nothing to
    // select.
    val nameEndIndex = folderPath.length
    if (nameIndex < 0 || nameEndIndex <= nameIndex) return
    setSelection(nameIndex, nameEndIndex)
}
