/*
 * Manages remote-server connections for the document screen: it opens FTP, SMB or WebDAV sessions,
 * starts SMB device discovery, and loads, saves or deletes stored connection entries through
 * RoomHelper. Every operation runs in viewModelScope on the IO dispatcher. Database results are
 * published to the three LiveData fields, while connection outcomes go only to the caller's
 * callback. Initial values are set with postValue, so observers see the empty list and false flags
 * once the main thread handles them.
 */
package com.nortalio.file.feature.document.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.DiscoverSmbDevicesHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.remote.RemoteConnect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteConnectViewModel : BaseViewModel() {
    /**
     * Holds the saved connections; getRemoteConnectList replaces the whole list with each query
     * result.
     */
    var connectPaths = MutableLiveData<List<RemoteConnect>>().apply {
        postValue(mutableListOf())
    }
    /**
     * Set to the Boolean returned by RoomHelper.deleteRemoteConnect after each delete.
     */
    var isDeleteState = MutableLiveData<Boolean>().apply {
        postValue(false)
    }
    /**
     * Set to the Boolean returned by RoomHelper.insertSingle after each insert.
     */
    var isInsertState = MutableLiveData<Boolean>().apply {
        postValue(false)
    }


    /**
     * 连接远程服务器(FTP/SMB/WebDAV)
     * @param remoteConnectMode 连接方式: 4 为 WebDAV, 5 为 SMB, 其余为 FTP
     * @param onConnectStateCallBack 连接状态回调
     */
    fun connect(
        remoteConnectMode: Int = 0,
        host: String,
        port: Int = 21,
        username: String? = "anonymous",
        password: String? = "",
        remoteUrl: String? = "",
        ftpRequestEncode: Int = 0,
        isActiveMode: Boolean = false,
        onConnectStateCallBack: (Boolean, Int, String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The mode selects the protocol; any value other than 4 or 5, including the default 0,
            // falls through to FTP.
            when (remoteConnectMode) {
                5 -> {
                    // Null username, password or remoteUrl become empty strings before reaching
                    // SmbHelper.
                    SmbHelper.connect(
                        host,
                        port,
                        username ?: "",
                        password ?: "",
                        remoteUrl?:"",
                        onConnectStateCallBack
                    )


                }

                4 -> {
                    // WebDAV ignores the host, port and credential parameters and takes everything
                    // from remoteUrl.
                    val urlResult = FileHelper.splitUrlUsingURI(remoteUrl?:"")
                    val relativePath = FileHelper.extractPathFromUrl(remoteUrl?:"")
                    println("relativePath:$relativePath")

                    println(urlResult["protocol"])
                    println(urlResult["account"])
                    println(urlResult["baseUrl"])
                    println(urlResult["port"])

                    val protocol = urlResult["protocol"]
                    val baseUrl = urlResult["baseUrl"]
                    // This local port shadows the parameter; with no port in the URL it becomes
                    // 80, and a non-numeric value makes toInt throw.
                    val port = urlResult["port"]?.toInt() ?: 80
                    val account = urlResult["account"]
                    val gotPass = urlResult["password"]

                    // The port is written only when it is not 80, so a URL on port 8443 gives
                    // "host:8443" followed by the relative path, while port 80 gives just the
                    // host.
                    val webDavUrl = "${protocol}://${baseUrl}${if (port != 80) ":$port" else ""}${relativePath}"

                    // The client has to be initialized with this URL and these credentials before
                    // login uses it.
                    WebDavHelper.initializeWebDavClient(webDavUrl, account, gotPass)

                    WebDavHelper.login(onConnectStateCallBack)
                }

                else -> {
                    // The "anonymous" default applies only when username is omitted; an explicit
                    // null becomes an empty string.
                    FtpHelper.connect(
                        host,
                        port,
                        username ?: "",
                        password ?: "",
                        ftpRequestEncode,
                        isActiveMode,
                        onConnectStateCallBack
                    )
                }
            }


        }
    }


    fun startDiscovery() {
        viewModelScope.launch(Dispatchers.IO) {
            // Discovery results are not published through this ViewModel's LiveData.
            DiscoverSmbDevicesHelper.startDiscoverSmbDevices()
        }
    }


    fun getRemoteConnectList() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = RoomHelper.query()
            // Switches to Main before posting, although postValue could be called from any thread.
            withContext(Dispatchers.Main) {
                connectPaths.postValue(data)
            }
        }
    }


    fun insertSingle(itemDate: RemoteConnect) {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Boolean = RoomHelper.insertSingle(itemDate)
            withContext(Dispatchers.Main) {
                isInsertState.postValue(result)
            }
        }

    }


    fun deleteRemoteConnect(remoteConnect: RemoteConnect) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RoomHelper.deleteRemoteConnect(remoteConnect)
            withContext(Dispatchers.Main) {
                isDeleteState.postValue(result)
            }
        }
    }
}
