/*
 * Opens TransferActivity through ARouter, always passing client mode 1 and forwarding the given
 * transfer mode.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

fun toTransferAct(currentTransferMode: Int) {
    ARouter.getInstance()
        .build(Uri.parse("/document/TransferActivity"))
        .withInt(
            "key_transfer_client_mode",
            1
        )
        .withInt("key_transfer_mode", currentTransferMode)
        .navigation()
}
