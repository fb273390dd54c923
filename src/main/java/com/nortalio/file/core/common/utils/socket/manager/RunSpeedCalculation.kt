/*
 * Sends speed updates while isSpeedCalculationEnabled is true, sleeping speedDuration between
 * calculations.
 */
package com.nortalio.file.core.common.utils.socket.manager

/**
 * 速度计算任务
 */
fun TcpServerManager.runSpeedCalculation(
    clientType: Int,
    onTransferSpeedCallback: (String) -> Unit
) {
    while (isSpeedCalculationEnabled) {
        Thread.sleep(speedDuration)
        // Rechecked after sleeping so no update is sent once disabled mid-wait.
        if (isSpeedCalculationEnabled) {
            calculateTransferSpeed(clientType, onTransferSpeedCallback)
        }
    }
}
