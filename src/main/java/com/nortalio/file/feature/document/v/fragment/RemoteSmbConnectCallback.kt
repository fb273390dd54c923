/*
 * Serves as the result callback the SMB form hands to the view model's connect call. On success it
 * shows a toast, builds an SMB RemoteConnect from the captured host, port, account and password
 * plus the fragment's current remoteFolderPath, and passes it to insertSingle. On failure it only
 * shows an error toast and saves nothing.
 */
package com.nortalio.file.feature.document.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import kotlin.jvm.internal.Ref

/**
 * Handles the result of an SMB connection attempt and stores the connection when it succeeded.
 */
internal class RemoteSmbConnectCallback(
    private val fragment: RemoteSmbFragment,
    private val account: Ref.ObjectRef<String>,
    private val host: String,
    private val port: Int,
    private val password: String
) : (Boolean, Int, String) -> Unit {

    /**
     * Only connectStatus picks the branch; connectedMode and desc are just printed.
     */
    override fun invoke(connectStatus: Boolean, connectedMode: Int, desc: String) {
        println("连接状态:$connectStatus;connectedMode:$connectedMode;$desc")
        if (connectStatus) {
            ToastHelper.successToast(fragment.requireActivity(), "连接成功")

            // remoteFolderPath is read when the callback runs, not when it is built, so the saved
            // path is whatever the latest connect click stored in the fragment.
            val remoteConnect = RemoteConnect(
                ConnectionType.SMB,
                host,
                port,
                account.element.ifEmpty { "" },
                password,
                fragment.remoteFolderPath.orEmpty(),
                true
            )
            fragment.mViewModel.insertSingle(remoteConnect)
        } else {
            ToastHelper.errorToast(fragment.requireActivity(), "连接失败")
        }
    }
}
