/*
 * Repeatedly sleeps for TcpManager.speedDuration, then has TcpManager calculate the transfer speed
 * for clientType and report it through the callback, and stops once TcpManager's speed-calculation
 * flag turns off.
 */
package com.nortalio.file.core.common.utils.socket.manager

/**
 * 速度计算任务
 * @param clientType 客户端类型
 * @param onTransferSpeedCallback 传输速度变化的回调方法，参数：速度与单位构成的特定格式字符串的回调方法
 * @see TcpManager.startSpeedCalculationThread
 */
class SpeedCalculationTask(private val clientType: Int,
                           private val onTransferSpeedCallback: (String) -> Unit) : () -> Unit {
    /**
     * Invoking this blocks the calling thread in the loop until the flag is cleared.
     */
    override fun invoke() = runSpeedCalculation()

    /**
     * 启动速度计算
     */
    private fun runSpeedCalculation() {
        while (TcpManager.isSpeedCalculationEnabled) {
            Thread.sleep(TcpManager.speedDuration)
            if (TcpManager.isSpeedCalculationEnabled) {// 睡眠期间被关闭则跳过本次计算
                TcpManager.calculateTransferSpeed(clientType, onTransferSpeedCallback)
            }
        }
    }
}
