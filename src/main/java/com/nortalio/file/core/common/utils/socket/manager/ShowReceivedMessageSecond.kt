/*
 * Holds an activity and a message until invoked, then passes both to
 * DialogManager.showReceivedMessage to show a dialog.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.app.Activity

import com.nortalio.file.core.common.dialog.manager.DialogManager

internal class ShowReceivedMessageSecond (
    private val currentAct: Activity,
    private val message: String): () -> Unit{
            override fun invoke() {
                DialogManager.showReceivedMessage(currentAct, message)
            }
}
