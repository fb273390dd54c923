/*
 * Lazily creates one TcpServerTransferHelper on the first getInstance call and returns that same
 * object on every later call.
 */
package com.nortalio.file.core.common.utils.socket.tcp

object TcpServerTransferHelperManager {

    private var mServerHelper: TcpServerTransferHelper? = null

    fun getInstance(): TcpServerTransferHelper {
        if (mServerHelper == null) {
            mServerHelper = TcpServerTransferHelper()
        }
        return mServerHelper!!
    }
}
