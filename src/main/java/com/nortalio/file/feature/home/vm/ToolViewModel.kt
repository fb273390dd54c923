/*
 * Builds a fixed list of four tool entries, each a label paired with a drawable, and publishes it
 * through toolLists so observers get the whole list at once after each getToolList call.
 */
package com.nortalio.file.feature.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.entity.ToolItem
import com.nortalio.file.core.ui.R
import kotlinx.coroutines.launch

class ToolViewModel : BaseViewModel() {

    /**
     * 工具列表
     */
    val toolLists = MutableLiveData<List<ToolItem>>()
    private val toolItemList: ArrayList<ToolItem> by lazy { ArrayList() }


    //取得工具列表
    fun getToolList() {
        viewModelScope.launch {
            // Clearing first keeps repeated calls from appending duplicates, so every call leaves
            // exactly four items in the same order.
            toolItemList.clear()
            toolItemList.add(ToolItem("扫一扫", getDrawable(R.mipmap.ic_file_scan)))
            toolItemList.add(ToolItem("传输通讯录", getDrawable(R.mipmap.ic_tool_transfer_contacts)))
            toolItemList.add(ToolItem("备份通讯录", getDrawable(R.mipmap.ic_tool_backup_contacts)))
            toolItemList.add(ToolItem("发送文字", getDrawable(R.mipmap.ic_tools_send_text)))
            toolLists.postValue(toolItemList)
        }
    }
}
