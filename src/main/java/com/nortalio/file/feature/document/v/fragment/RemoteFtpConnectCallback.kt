/*
 * Handles the result of an FTP connection attempt. It is a (Boolean, Int, String) function object
 * handed to the view model's connect call. On success it builds an FTP URL from the captured host,
 * port, account, password and path, and stores that URL in the owning fragment's remotePath. It
 * then saves a RemoteConnect record through the fragment's view model, which leads the fragment to
 * navigate. On failure it shows an error toast. The account is held in a Ref.ObjectRef, so its
 * element is read only when the callback runs.
 */
package com.nortalio.file.feature.document.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.remote.ftp.FTPUtil
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import kotlin.jvm.internal.Ref

internal class RemoteFtpConnectCallback(
    private val account: Ref.ObjectRef<String>,
    private val remoteFilePath: String,
    private val host: String,
    private val port: Int,
    private val password: String,
    private val fragment: RemoteFtpFragment
) : (Boolean, Int, String) -> Unit {

    /**
     * Only status decides the branch. connectedMode and desc are only printed.
     */
    override fun invoke(status: Boolean, connectedMode: Int, desc: String) {
        println("连接状态:$status;connectedMode:$connectedMode;${desc}")
        if (status) {
            // An empty account becomes "anonymous" for both the URL and the saved record. For
            // example, a blank account field gives a URL username of anonymous.
            val _account = if (account.element.isEmpty()) {
                "anonymous"
            } else {
                account.element
            }

            // remotePath must be set before insertSingle, because RemoteFtpFragment's
            // isInsertState observer reads it to open the document manager.
            fragment.remotePath =  FTPUtil.UrlBuilder()
                .setHostname(host)
                .setPort(port.toString())
                .setUsername(_account)
                .setPassword(password)
                .setPath(remoteFilePath)
                .build()
                .toString()
            println("remotePath:$host:$port$remoteFilePath")
            val remoteFtpConnect = RemoteConnect(
                type = ConnectionType.FTP,
                hostname = host,
                port = port,
                username = _account,
                password = password,
                remotePath = fragment.remotePath ?: "",
                needAuth = true
            )
            //insert to table
            fragment.mViewModel.insertSingle(remoteFtpConnect)
        }else{
            ToastHelper.errorToast(fragment.requireActivity(),"连接失败")
        }
    }
}
