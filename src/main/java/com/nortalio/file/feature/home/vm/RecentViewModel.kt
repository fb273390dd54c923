/*
 * Loads browse and collect records from RoomHelper into two LiveData lists that the UI observes,
 * and starts FTP or SMB connections. Each loader launches in viewModelScope, so its work is
 * cancelled when the ViewModel is cleared. Results are posted as fresh mutable copies. connect
 * picks a helper by remoteConnectMode: 5 goes to SmbHelper, and any value other than 4 or 5 goes
 * to FtpHelper. The caller's callback is handed to the chosen helper unchanged.
 */
package com.nortalio.file.feature.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.entity.database.BrowsingHistoryEntity
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.core.entity.recent.CollectEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Desc: 最近
 *
 */
class RecentViewModel : BaseViewModel() {

    /**
     * Each browseHistoryList call posts a new list built by toMutableList, so editing it never
     * changes what RoomHelper returned.
     */
    var mBrowseHistoryList = MutableLiveData<MutableList<BrowseEntity>>()
    var mCollectHistoryList = MutableLiveData<MutableList<CollectEntity>>()

    fun browseHistoryList() {
        viewModelScope.launch {
            val hisBrowseList = RoomHelper.queryBrowse()
            withContext(Dispatchers.Main) {
                // postValue queues the value for the main thread; if several calls arrive before
                // it is delivered, observers see only the last list.
                mBrowseHistoryList.postValue(hisBrowseList.toMutableList())
            }
        }
    }

    fun collectHistoryList() {
        viewModelScope.launch {
            val hisCollectList = RoomHelper.queryCollect()
            withContext(Dispatchers.Main) {
                mCollectHistoryList.postValue(hisCollectList.toMutableList())
            }
        }
    }

    /**
     * 连接到 FTP 或 SMB 服务器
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
        // The connection runs on Dispatchers.IO rather than the main thread, and it is cancelled
        // along with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            when (remoteConnectMode) {
                4 -> {

                }
                5 -> {
                    // orEmpty turns a null username, password or remoteUrl into an empty string,
                    // so a caller that passes null explicitly gets an empty string rather than the
                    // "anonymous" default.
                    SmbHelper.connect(
                        host,
                        port,
                        username.orEmpty(),
                        password.orEmpty(),
                        remoteUrl.orEmpty(),
                        onConnectStateCallBack
                    )
                }
                else -> {
                    // Mode 0, the default, and any unrecognised mode land here; port defaults to
                    // 21, and ftpRequestEncode and isActiveMode pass through unchanged.
                    FtpHelper.connect(
                        host,
                        port,
                        username.orEmpty(),
                        password.orEmpty(),
                        ftpRequestEncode,
                        isActiveMode,
                        onConnectStateCallBack
                    )
                }
            }
        }
    }

    fun getRecentHistoryList() {

        viewModelScope.launch {
        }

    }


    /***历史数据 移除 start***/

    fun removeHistoryList(item: BrowsingHistoryEntity) {
        viewModelScope.launch {
            Toaster.show("删除成功")
        }
    }
}
