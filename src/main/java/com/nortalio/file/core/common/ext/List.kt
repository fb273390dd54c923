/*
 * Derives one common MIME type for a list of names through the String getMimeType extension.
 */
package com.nortalio.file.core.common.ext

import com.nortalio.file.core.base.ext.getMimeType

fun List<String>.getMimeType():String{
    val types = HashSet<String>(size)
    val subtypes = HashSet<String>(size)
    forEach {
        val mimeTypes = it.getMimeType().split("/")
        if (mimeTypes.size!=2) return "*/*"
        types.add(if(mimeTypes.isNotEmpty()) mimeTypes[0] else "")
        subtypes.add(if(1 < mimeTypes.size) mimeTypes[1] else "")
    }
    return if (subtypes.count() == 1) types.first()+"/"+subtypes.first()
    else if (types.size == 1) "${types.first()}/*"
    else "*/*"
}
