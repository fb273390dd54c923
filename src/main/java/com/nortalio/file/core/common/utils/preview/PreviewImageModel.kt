/*
 * Adapts an image address to OpenImageUrl, returning it unchanged as imageUrl.
 */
package com.nortalio.file.core.common.utils.preview

import com.nortalio.file.core.image.beans.OpenImageUrl

/**
 * 图片预览的数据项：本地路径、content uri 或 ftp/http/smb 地址
 */
data class PreviewImageModel(val url: String) : OpenImageUrl {
    override val imageUrl: String
        get() = url
}
