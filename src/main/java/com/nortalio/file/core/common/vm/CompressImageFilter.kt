/*
 * Lets every image path through to compression.
 */
package com.nortalio.file.core.common.vm

import top.zibin.luban.CompressionPredicate

object CompressImageFilter : CompressionPredicate {
    override fun apply(path: String): Boolean {
        return true
    }
}
