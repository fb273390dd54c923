/*
 * One picture in the viewer, identified by its imageUrl string. The viewer matches list rows by
 * comparing this string.
 */
package com.nortalio.file.core.image.beans

/**
 * 大图预览中的一项：图片地址（本地路径、content uri 或 ftp/smb/http 地址）
 */
interface OpenImageUrl {
    val imageUrl: String
}
