/*
 * Holds the remote file screen's state in two LiveData streams: the FTP listing and the popup menu
 * entries. Each loader runs in viewModelScope and publishes with postValue. postValue accepts
 * calls from any thread, so the FTP callback may report from whichever thread it runs on.
 * Observers then receive the value on the main thread.
 */
package com.nortalio.file.core.common.vm

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.ui.R
import kotlinx.coroutines.launch

class RemoteFileManagerViewModel : BaseViewModel() {

    private val fileDocList: ArrayList<FileDoc> = ArrayList()

    /**
     * 文件列表
     */
    var mFilesLiveData = MutableLiveData<List<FTPModel>>()

    /**
     * pop数据集合
     */
    var popupLists = MutableLiveData<List<PopItem>>()

    /**
     * 获取文件列表
     * @param targetDirPath 目标目录
     */
    fun getFtpFileList(
        targetDirPath: String = FilePathConstant.APP_SERVER_FTP_TEMP_PATH,
        sortType: Int = 0,
        remotePath: String = "/",
        host: String,
        port: String,
        account: String,
        password: String
    ) {
        viewModelScope.launch {
            fileDocList.clear()
            // The list is posted exactly as the callback delivers it, and the success flag is not
            // checked here.
            FTPClientHelper.listFiles(
                remotePath,
                host,
                port,
                account,
                password
            ) { success, docList ->
                mFilesLiveData.postValue(docList)
            }
        }
    }

    /**
     * Drawables are resolved through the application context, so this ViewModel holds no Activity
     * or View reference.
     */
    private fun getDrawable(@DrawableRes resourceId: Int): Drawable? =
        ContextCompat.getDrawable(BaseApplication.appContext, resourceId)

    /**
     * 获取popwindow的菜单列表
     */
    fun getPopupItemList() {
        // On each call a new list is built and posted. It has four fixed entries, in the order
        // transfer, choose, new and scan, and observers receive the whole list again.
        viewModelScope.launch {
            val itemLists = ArrayList<PopItem>()
            itemLists.apply {
                add(PopItem("传输", getDrawable(R.mipmap.ic_popup_item_transfer)))
                add(PopItem("选择", getDrawable(R.mipmap.ic_popup_item_choice)))
                add(PopItem("新建", getDrawable(R.mipmap.ic_popup_item_createfile)))
                add(PopItem("扫一扫", getDrawable(R.mipmap.ic_popup_item_scan)))
            }

            popupLists.postValue(itemLists)
        }
    }
}
