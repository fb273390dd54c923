/*
 * A no-argument function object that, when invoked, shows its message in a received-message dialog
 * on the held activity.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.app.Activity
import com.nortalio.file.core.common.dialog.manager.DialogManager

internal class ProcessFileBytesAction(
    private val currentAct: Activity,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        DialogManager.showReceivedMessage(currentAct,message)
    }
}
