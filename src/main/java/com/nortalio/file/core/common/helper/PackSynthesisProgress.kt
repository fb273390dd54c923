/*
 * Logs each packing progress value it receives, nothing else.
 */
package com.nortalio.file.core.common.helper

import logging.Logger

internal object PackSynthesisProgress : (Int) -> Unit {
    override fun invoke(processProgress: Int) {
        Logger.log("打包进度:$processProgress")
    }
}
