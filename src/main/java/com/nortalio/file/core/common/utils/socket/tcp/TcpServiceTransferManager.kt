package com.nortalio.file.core.common.utils.socket.tcp

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ScheduledFuture

/**
 * These are private to this file, with one copy per process, so every caller here shares one
 * receive state.
 */
private var receiveProgress = 0

//当前文件下标
private var currentIndex = 0
private var receiveFileName = ""
private var receiveFilePath = ""
private var isReceiveListener = false
/**
 * A fixed 8096-byte buffer, reused for every read.
 */
private val buffer = ByteArray(8096)
private var tempDir: File? = null
private var receiveTotalBytesRead: Long = 0
/**
 * Starts at -1 before any header type is set.
 */
private var headType = -1
private var fileTotalNumbers = 0
private var fileOutputStream: FileOutputStream? = null
private var scheduledFuture: ScheduledFuture<*>? = null
private var targetFile: File? = null
