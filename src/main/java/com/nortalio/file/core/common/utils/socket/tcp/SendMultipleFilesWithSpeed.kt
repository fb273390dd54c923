/*
 * Sends a batch of files over a TCP socket one entry at a time, handing each entry to
 * TcpClientTransferManager. It first stores the socket's streams on that shared manager, then
 * picks a path: any transFileType other than 4 sends the local files, while 4 walks remoteInfoList
 * according to protocolMode. Each per-entry call receives the list size, its own index and the
 * same callbacks. Any exception ends the batch at that entry, reports code 500 through onError and
 * disconnects the manager.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.entity.RemoteFileInfo

import java.io.File
import java.io.IOException
import java.net.Socket

/**
 * 发送多个文件及其属性信息
 */
suspend fun sendMultipleFilesWithSpeed(
    socket: Socket?,
    transFileType: Int,
    files: List<File>,
    remoteInfoList: List<RemoteFileInfo>?,
    onError: (code: Int, message: String) -> Unit,
    onProgress: (totalProgress: Float) -> Unit,
    onCurrentFileProgress: (totalSize: Long, finishedSize: Long) -> Unit,
    onCurrentIndex: (totalSize: Int, index: Int) -> Unit,
    onSpeedCallback: (speed: Long) -> Unit,
    onSingleTransferSuccess: () -> Unit,
    onComplete: () -> Unit,
    protocolMode: Int
) {
    try {
        // When socket is null, whatever streams are already stored on the manager stay in place
        // and are used by the sends below.
        socket?.run {
            TcpClientTransferManager.inputStream = this.getInputStream()
            TcpClientTransferManager.outputStream = this.getOutputStream()
        }
        if (transFileType != 4) {
            // Files go out one after another in list order; the third of five files, for example,
            // is passed a total of 5 and index 2.
            files.forEachIndexed { index, file ->
                TcpClientTransferManager.sendSingleFileWithSpeed(
                    socket,
                    file,
                    files.size,
                    index,
                    0L,
                    transFileType,
                    0L,
                    onProgress = onProgress,
                    onCurrentFileProgress = onCurrentFileProgress,
                    onCurrentIndex = onCurrentIndex,
                    onSpeedCallback = onSpeedCallback,
                    onSingleTransferSuccess = onSingleTransferSuccess,
                    onComplete = onComplete,
                    onError = onError
                )
            }
        } else {
            // Only modes 0 and 1 are handled; any other protocolMode sends nothing and returns
            // without calling any callback.
            when (protocolMode) {
                1 -> {
                    // remoteInfoList must be non-null whenever transFileType is 4; a null list
                    // throws NullPointerException here, which the generic catch below reports as
                    // error 500.
                    remoteInfoList!!.forEachIndexed { index, remoteFileInfo ->
                        TcpClientTransferManager.sendSingleRemoteFileWithSpeed(
                            socket,
                            protocolMode,
                            remoteFileInfo,
                            remoteInfoList.size,
                            index,
                            0L,
                            transFileType,
                            0L,
                            onProgress = onProgress,
                            onCurrentFileProgress = onCurrentFileProgress,
                            onCurrentIndex = onCurrentIndex,
                            onSpeedCallback = onSpeedCallback,
                            onSingleTransferSuccess = onSingleTransferSuccess,
                            onComplete = onComplete,
                            onError = onError,
                        )
                    }
                }

                // Mode 0 decides per entry, so one batch can mix local and remote sends.
                0 -> {
                    remoteInfoList!!.forEachIndexed { index, remoteFileInfo ->
                        val file = File(remoteFileInfo.localPath)
                        // A complete local copy is sent directly, otherwise the remote file is transferred
                        if (file.exists() && file.length() == remoteFileInfo.fileSize) {
                            // For example, fileSize 1048576 with a local file of length 1048576 is
                            // sent from disk, while a local length of 524288 or a missing file
                            // falls through to the remote send.
                            TcpClientTransferManager.sendSingleFileWithSpeed(
                                socket,
                                file,
                                remoteInfoList.size,
                                index,
                                0L,
                                transFileType,
                                0L,
                                onProgress = onProgress,
                                onCurrentFileProgress = onCurrentFileProgress,
                                onCurrentIndex = onCurrentIndex,
                                onSpeedCallback = onSpeedCallback,
                                onSingleTransferSuccess = onSingleTransferSuccess,
                                onComplete = onComplete,
                                onError = onError
                            )
                        } else {
                            TcpClientTransferManager.sendSingleRemoteFileWithSpeed(
                                socket,
                                protocolMode,
                                remoteFileInfo,
                                remoteInfoList.size,
                                index,
                                0L,
                                transFileType,
                                0L,
                                onProgress = onProgress,
                                onCurrentFileProgress = onCurrentFileProgress,
                                onCurrentIndex = onCurrentIndex,
                                onSpeedCallback = onSpeedCallback,
                                onSingleTransferSuccess = onSingleTransferSuccess,
                                onComplete = onComplete,
                                onError = onError,
                            )
                        }
                    }
                }
            }
        }
    } catch (e: IOException) {
        println("异常: ${e.message}")
        onError(500, e.message ?: "")
        // Because the loop is inside the try, a failure on one entry skips every later entry; the
        // manager is disconnected after onError has been called.
        TcpClientTransferManager.disconnect()
        e.printStackTrace()
    } catch (e: Exception) {
        // Catches anything else, including the NullPointerException from a null remoteInfoList,
        // and handles it the same way as an IOException.
        println("异常: ${e.message}")
        onError(500, e.message ?: "")
        TcpClientTransferManager.disconnect()
        e.printStackTrace()
    }
}
