/*
 * A shared function object that returns a new, empty DocumentFile list on every call.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.documentfile.provider.DocumentFile

internal object DocumentFileListFactory : () -> ArrayList<DocumentFile> {
    override fun invoke(): ArrayList<DocumentFile> = ArrayList()

}
