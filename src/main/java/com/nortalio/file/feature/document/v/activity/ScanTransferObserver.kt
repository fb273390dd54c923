/*
 * Logs the Boolean receiver and then passes it to ScanManager.setTransferNetwork.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.utils.scan.ScanManager

private fun Boolean.applyLocalNetTransferSwitch() {
    println("_isSwitchLocalNetTransfer:$this")
    ScanManager.setTransferNetwork(this)
}
