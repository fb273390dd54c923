/*
 * Top-level function that hands clearing of the given destination directory to FileHelper.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.file.helper.FileHelper

fun clearDir(destDir: String) {
    FileHelper.clearDestDir(destDir)
}
