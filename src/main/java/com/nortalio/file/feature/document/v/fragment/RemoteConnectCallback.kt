/*
 * Handles the result of a WebDAV connect attempt from RemoteWebdavFragment. A successful attempt
 * shows a toast and saves an enabled WEBDAV RemoteConnect through the fragment's view model; a
 * failed attempt only shows an error toast.
 */
package com.nortalio.file.feature.document.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect

internal class RemoteConnectCallback(
    fragment: RemoteWebdavFragment, account: String,
    host: String, port: Int,
    password: String,
): (Boolean, Int, String) -> Unit {

    private val fragment: RemoteWebdavFragment = fragment
    private val account: String = account
    private val host: String = host
    private val port: Int = port
    private val password: String = password

    override fun invoke(
        state: Boolean,
        statusCode: Int,
        desc: String,
    ) {
        if (state) {
            ToastHelper.successToast(fragment.requireActivity(), "连接成功")
            
           // remoteFolderPath is read when the callback runs, so it is whatever the most recent
           // connect click stored; null becomes an empty string.
           val remoteConnect = RemoteConnect(
                ConnectionType.WEBDAV,
                host,
                port,
                account.ifEmpty { "" },
                password,
                fragment.remoteFolderPath ?: "",
                true
           )
           
           // A successful insert drives the fragment's isInsertState observer, which then
           // navigates.
           fragment.mViewModel.insertSingle(remoteConnect)

        } else {
            ToastHelper.errorToast(fragment.requireActivity(), "连接失败")
        }
    }


}
