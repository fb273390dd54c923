/*
 * Factory object that returns a new RemoteDocumentAdapter each time it is invoked.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.v.adapter.RemoteDocumentAdapter

object RemoteDocumentAdapterProvider : () -> RemoteDocumentAdapter {
    override fun invoke() = RemoteDocumentAdapter()
}
