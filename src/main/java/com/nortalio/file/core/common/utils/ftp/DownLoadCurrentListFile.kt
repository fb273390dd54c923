/*
 * Declares a suspending function whose body is empty, so calling it does nothing.
 */
package com.nortalio.file.core.common.utils.ftp

suspend fun downLoadCurrentListFile() {
}
