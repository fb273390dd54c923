/*
 * Callback giving the path to load next, its target size, and whether that path is still a remote
 * address.
 */
package com.nortalio.file.core.image.engine.coil

/**
 * 图片的本地文件已就绪：maxImageSize 为加载尺寸（宽、高；Int.MIN_VALUE 为原尺寸），
 * isWeb 为 true 时 filePath 是网络地址
 */
interface OnLocalRealFinishListener {
    fun onGoLoad(filePath: String?, maxImageSize: IntArray, isWeb: Boolean)
}
