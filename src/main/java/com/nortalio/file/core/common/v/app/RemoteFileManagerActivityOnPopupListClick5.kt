/*
 * Supplies a parameterless lambda with an empty body, so calling it has no effect.
 */
package com.nortalio.file.core.common.v.app

val RemoteFileManagerActivityOnPopupListClick5: () -> Unit = {
}
