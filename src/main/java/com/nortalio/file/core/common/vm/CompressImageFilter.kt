package com.nortalio.file.core.common.vm

import wc.a_2

object CompressImageFilter : a_2 {
    /**
     * Accepts every path, so no image is skipped before compression.
     */
    override fun apply(path: String): Boolean {
        return true
    }
}
