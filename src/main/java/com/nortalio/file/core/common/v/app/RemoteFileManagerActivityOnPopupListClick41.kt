/*
 * Defines a no-argument lambda that does nothing and returns Unit when invoked.
 */
package com.nortalio.file.core.common.v.app

val RemoteFileManagerActivityOnPopupListClick41: () -> Unit = {
}
