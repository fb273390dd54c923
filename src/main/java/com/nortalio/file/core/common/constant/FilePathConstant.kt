/*
 * Builds the app's directory tree as absolute path strings from three bases: the SD card root, the
 * app's internal files directory and its external files directory. Each path extends an earlier
 * one, so the properties form a chain initialised top to bottom when the object is first used.
 */
package com.nortalio.file.core.common.constant

import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.ext.externalFileDirPath
import com.nortalio.file.core.base.ext.fileDirPath
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath

/**
 * Object init reads BaseApplication.appContext, so it must be ready before any of these paths is
 * first touched.
 */
object FilePathConstant {
    @JvmField
    val ANDROID_EXTERNAL_STORAGE = "${getSdCardDirectoryPath()}/Android/data"
    @JvmField
    val APP_INTERNAL_ROOT_PATH = "${BaseApplication.appContext.fileDirPath}/nortalio"
    /**
     * Kotlin initialises these in declaration order; a path placed above the one it builds on
     * would read null and contain the text "null".
     */
    @JvmField
    val APP_INTERNAL_STORAGE_USERS_PATH = "${APP_INTERNAL_ROOT_PATH}/users"
    @JvmField
    val APP_INTERNAL_STORAGE_DEFAULT_USER_PATH = "${APP_INTERNAL_STORAGE_USERS_PATH}/admin"
    @JvmField
    val APP_INTERNAL_STORAGE_DEFAULT_PRIVATE_PATH =
        "${APP_INTERNAL_STORAGE_DEFAULT_USER_PATH}/Private"
    @JvmField
    val APP_EXTERNAL_ROOT_PATH = "${BaseApplication.appContext.externalFileDirPath}/nortalio"
    @JvmField
    val APP_THUMBNAIL_PATH = "$APP_EXTERNAL_ROOT_PATH/thumbnail"
    val APP_EXTERNAL_USER_PUBLIC_PATH = "${APP_EXTERNAL_ROOT_PATH}/Public"
    @JvmField
    val APP_EXTERNAL_DOWNLOAD_PATH = "${APP_EXTERNAL_USER_PUBLIC_PATH}/下载"
    @JvmField
    val APP_TEMP_PATH = "${APP_EXTERNAL_ROOT_PATH}/.temp"
    @JvmField
    val APP_TRANSFER_LOG_TEMP_PATH = "${APP_TEMP_PATH}/log"
    @JvmField
    val APP_TRANSFER_SEND_TEMP_PATH = "${APP_TEMP_PATH}/send"
    @JvmField
    val APP_TRANSFER_RECEIVE_TEMP_PATH = "${APP_TEMP_PATH}/receive"
    @JvmField
    val APP_TRANSFER_STORE_TEMP_PATH = "${APP_TEMP_PATH}/store"
    @JvmField
    val APP_ARCHIVE_TEMP_PATH = "${APP_TEMP_PATH}/archive"
    @JvmField
    val APP_CONTACT_TEMP_PATH = "${APP_TEMP_PATH}/contacts"
    @JvmField
    val APP_SHARED_TEMP_PATH = "${APP_TEMP_PATH}/shared"
    @JvmField
    val APP_SERVER_FTP_TEMP_PATH = "${APP_TEMP_PATH}/remote"
    @JvmField
    val APP_SERVER_REMOTE_ARCHIVE_TEMP_PATH = "${APP_SERVER_FTP_TEMP_PATH}/archive"
    const val APP_DEFAULT_COMPRESS_PACKAGE_NAME = "归档.zip"
    const val APP_DEFAULT_SEVEN_COMPRESS_PACKAGE_NAME = "归档.7z"
    const val APP_INTRODUCTION_TXT = "瞳环文件管家.txt"
    /**
     * For example, this gives <externalFileDirPath>/nortalio/Public/瞳环文件管家.txt.
     */
    @JvmField
    val APP_INTRODUCTION_TXT_PATH = "$APP_EXTERNAL_USER_PUBLIC_PATH/$APP_INTRODUCTION_TXT"
}
