/*
 * Implements the four-argument result callback (granted, next, intent, desc) for the
 * external-storage request. It drives the fragment from the outcome: on success it changes the
 * fragment's mode and directory, and on failure it either uses the fragment's launcher or only
 * logs.
 */
package com.nortalio.file.feature.home.v.fragment

import android.content.Intent

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.file.helper.FileHelper

import logging.Logger

/**
 * A grant stores the flag only when isKv is true, then opens the storage root. A denial with next
 * launches intent; otherwise it is only logged.
 */
internal class ExternalStorageManagerResultCallback (private val isKv: Boolean, private val fragment: DocumentManagerFragment):
    Function4<Boolean, Boolean, Intent?, String, Unit> {
    override fun invoke(isAuthority: Boolean, next: Boolean, intent: Intent?, desc: String) {
        if (isAuthority) {
            if (isKv) {
                // The key is only ever written as true here, so a later denial never clears a
                // grant stored earlier.
                MMKVUtil.getInstance().encode("key_authorize_external_storage", true)
            }
            // Set before toDirManager runs, so that call already sees mode 2.
            fragment.currentFileManagerMode = 2
            val rootPath = FileHelper.getExternalStorageDirectory()
            fragment.toDirManager(rootPath)
        } else {
            if (next) {
                fragment.requestDataLauncher.launch(intent)
            } else {
                Logger.log("授权管理外部存储失败:$desc")
            }
        }
    }
}
