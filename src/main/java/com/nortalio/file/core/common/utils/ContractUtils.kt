/*
 * Imports a contacts backup: the JSON is parsed into Contact objects, existing contacts are
 * deleted in overwrite mode, and the list is then inserted with avatars read from beside the
 * backup. The result is always reported to the callback on the UI thread.
 */
package com.nortalio.file.core.common.utils

import android.content.Context
import com.nortalio.file.core.common.ext.deleteContacts
import com.nortalio.file.core.common.ext.fetchContactIds
import com.nortalio.file.core.common.ext.insertContacts
import com.nortalio.file.core.entity.Contact
import java.io.File
import unnamed.runOnUI

object ContractUtils {

    /**
     * 导入通讯录备份
     * @param importMode 0 增量导入，1 覆盖（先删除本机已有联系人）
     * @param imgDir 解压出的通讯录头像目录（contacts）
     * @param contractsJson 通讯录 json
     * @param callback (是否完成, 导入数量, 描述)，在主线程回调
     */
    fun importContacts(
        context: Context,
        importMode: Int,
        imgDir: String,
        contractsJson: String,
        callback: (isComplete: Boolean, addCount: Int, desc: String) -> Unit
    ) {
        // A parse failure reports (false, 0) and returns before any contact is touched.
        val contactList: List<Contact> = try {
            GsonUtil.parseString2List(contractsJson, Contact::class.java)
        } catch (e: Exception) {
            runOnUI { callback(false, 0, "通讯录解析失败") }
            return
        }
        // insertContacts reads the avatars from <path>/contacts/
        val rootPath = File(imgDir).parent ?: imgDir
        // Kept as a lambda so that in overwrite mode it runs only after the existing contacts are
        // deleted.
        val insert = {
            insertContacts(contactList, rootPath) { isSuccess ->
                runOnUI {
                    // The count is the whole list size on success and 0 on failure.
                    callback(
                        isSuccess,
                        if (isSuccess) contactList.size else 0,
                        if (isSuccess) "导入成功" else "导入失败"
                    )
                }
            }
        }
        // Any mode other than 1 is treated as incremental.
        if (importMode == 1) {
            fetchContactIds { contactIds ->
                deleteContacts(contactIds)
                insert()
            }
        } else {
            insert()
        }
    }
}
