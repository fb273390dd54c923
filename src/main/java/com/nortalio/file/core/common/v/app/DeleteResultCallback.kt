/*
 * After a successful delete, relists the item's parent folder over WebDAV and feeds the converted
 * rows to listFilesCallback; a failed delete does nothing.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.image.FTPModel

fun RemoteFileManagerActivity.deleteResultCallback(itemModel: FTPModel?): (Boolean, exception: Exception?) -> Unit =
    { result: Boolean, exception: Exception? ->
        if (result) {
            println("删除成功")
            // A null item or parent falls back to the root, because webDavUrl prefixes the path
            // with a slash.
            val parentPath = itemModel?.parentPath ?: ""
            WebDavHelper.listWebDavFiles(webDavUrl(parentPath)) { list, e -> listFilesCallback()(list.map { it.toFTPModel(parentPath) }, e) }
        }
    }
