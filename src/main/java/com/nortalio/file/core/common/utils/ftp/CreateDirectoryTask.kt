/*
 * Creates a uniquely named remote directory through FTPClientHelper.uniqueName on the shared
 * client. It delivers the success flag to callback on the Main dispatcher. An exception thrown
 * synchronously is printed, and run then returns Unit.
 */
package com.nortalio.file.core.common.utils.ftp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal data class CreateDirectoryTask(
    private val directoryName: String,
    private val remotePath: String,
    private val callback: (Boolean) -> Unit
) {
    suspend fun run(): Any? {
        return try {
            FTPClientHelper.uniqueName(
                directoryName,
                remotePath,
                FTPClientHelper.ftpClient
            ) { isSuccess, _ ->
                GlobalScope.launch(Dispatchers.Main) {
                    if (isSuccess) callback(true)
                    else callback(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("Error creating directory: $directoryName, ${e.message}")
        }
    }

}
