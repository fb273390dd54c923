/*
 * Encodes one path segment with URLEncoder in UTF-8 and returns the segment unchanged if encoding
 * throws.
 */
package com.nortalio.file.core.common.utils.file.helper

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal object EncodedPathEncoder : (String) -> CharSequence{
    override fun invoke(part: String): CharSequence {
        return try {
            // Form encoding turns spaces into '+', not %20.
            URLEncoder.encode(part, StandardCharsets.UTF_8.toString())
        } catch (e: Exception){
            part
        }
    }
}
