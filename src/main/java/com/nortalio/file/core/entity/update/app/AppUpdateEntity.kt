/*
 * Holds one app update record: target and minimum versions, APK size, download URL, description
 * and platform.
 */
package com.nortalio.file.core.entity.update.app

data class AppUpdateEntity(
    val id: Int,
    val new_version_name: String,
    val new_version: Long,
    val min_version: Int,
    val new_apk_size: String,
    val apk_url: String,
    val update_description: String,
    val platform: Int,
)
