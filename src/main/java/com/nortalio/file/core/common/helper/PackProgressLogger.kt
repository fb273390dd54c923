/*
 * Sends each progress value to Logger and does nothing else.
 */
package com.nortalio.file.core.common.helper

import logging.Logger

object PackProgressLogger : (Int) -> Unit {

    override fun invoke(progress: Int) {
        Logger.log("打包进度:$progress")
    }
}
