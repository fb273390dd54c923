package com.nortalio.file.core.common.utils.file.helper

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

// 按 UTF-8 解码 FTP 路径段
val decodeFtpPathSegment: (String) -> String = { segment ->
    URLDecoder.decode(segment, StandardCharsets.UTF_8.toString())
}
