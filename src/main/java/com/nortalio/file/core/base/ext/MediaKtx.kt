package com.nortalio.file.core.base.ext

import android.media.MediaMetadataRetriever
import android.net.Uri

import com.nortalio.file.core.base.BaseApplication

/**
 * 获取视频的宽度和高度
 * @receiver 视频的URI
 * @return 返回视频的宽度和高度的Pair，如果无法获取，则返回空
 */
fun Uri.getVideoSize(): Pair<Int, Int>? {
    val retriever = MediaMetadataRetriever()
    return try {
        // The Context overload opens content URIs through the resolver and file URIs by path.
        retriever.setDataSource(BaseApplication.appContext, this)
        val width =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
        val height =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
         // Null when either dimension is missing, e.g. for audio-only sources.
         if (width != null && height != null) Pair(width, height) else null
    } catch (e: Exception) {
        // Any failure, including a non-numeric metadata value, also yields null.
        e.printStackTrace()
        null
    } finally {
        // Runs on every path, including failure.
        retriever.release()
    }
}

fun String.toUri(): Uri {
    return Uri.parse(this)
}
