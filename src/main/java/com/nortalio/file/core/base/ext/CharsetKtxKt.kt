/*
 * Percent-encodes only the path segments that contain CJK ideographs, leaving other segments and
 * the slashes as they are. In those segments URLEncoder turns spaces into +.
 */
package com.nortalio.file.core.base.ext

import java.net.URLEncoder

fun containsChinese(str: String) = str.contains("[\\u4e00-\\u9fa5]".toRegex())

fun encodeChineseInUri(uri: String) = uri.split("/").joinToString("/") {
    if (containsChinese(it)) {
        URLEncoder.encode(it, "UTF-8")
    } else it
}
