/*
 * A callable that keeps currentAct and message, and shows the message in a dialog through
 * DialogManager.showReceivedMessage when invoked.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.app.Activity

import com.nortalio.file.core.common.dialog.manager.DialogManager

internal class ShowReceivedMessageFirst (
    private val currentAct: Activity,
    private val message: String): () -> Unit{
            override fun invoke() {
                DialogManager.showReceivedMessage(currentAct, message)
            }
}
