/*
 * Exports the device's contacts for transfer and restores them on import. contactList reads the
 * contacts, and writeContacts rebuilds a temp contacts folder holding contacts.json and one PNG
 * per contact photo. Unless only the folder is wanted, packContactArchive then packs that folder
 * into a password-protected 7z archive with a .con name, using a command from CommandBuilder.
 * Import goes through ArchiveHelper with the same fixed password. It counts as successful only if
 * contacts/contacts.json exists afterwards.
 */
package com.nortalio.file.core.common.utils.contact

import android.content.Context
import android.graphics.Bitmap
import com.hzy.libp7zip.P7ZipApi
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.saveToDirectory
import com.nortalio.file.core.base.ext.writeJsonToFile
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.getContacts
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.utils.compress.command.CommandBuilder
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.entity.Contact
import java.io.File
import logging.Logger

/**
 * 通讯录备份文件(.con)：contacts 目录（contacts.json 与以联系人名命名的头像 png）加密打包的 7z 归档
 */
object ContactHelper {

    /** 通讯录备份文件的密码，导入时用同一密码解压 */
    const val CONTACT_ARCHIVE_PASSWORD = "mN2Aq2uLF5dFrGfWimMjhuTPf8UFO2G4"

    private const val CONTACTS_DIR_NAME = "contacts"
    private const val CONTACTS_JSON_NAME = "contacts.json"

    /**
     * 读取本机通讯录并写入临时目录；isPack 时打包为 .con 文件
     * @param callback (是否成功, .con 文件路径（不打包时为 contacts 目录）, 联系人数量, 描述)，在调用线程回调
     */
    fun contactList(
        context: Context,
        isPack: Boolean,
        callback: (isSuccess: Boolean, contactArchivePath: String, size: Int, desc: String) -> Unit
    ) {
        // Filled by getContacts' success callback and reset to null by its failure callback; the
        // value present when getContacts returns decides the outcome.
        var contacts: List<Contact>? = null
        getContacts(context, { contacts = it }, { contacts = null })
        val contactList = contacts
        if (contactList == null) {
            callback(false, "", 0, "读取通讯录失败")
            return
        }
        // An empty address book is reported as its own failure, separate from a read error, and
        // nothing is written to disk.
        if (contactList.isEmpty()) {
            callback(false, "", 0, "本机通讯录为空")
            return
        }
        val contactsDir = writeContacts(contactList)
        // Without packing, the callback receives the contacts folder path instead of an archive
        // path.
        if (!isPack) {
            callback(true, contactsDir.path, contactList.size, "通讯录导出完成")
            return
        }
        val archiveDir = FileUtils.createFolderIfNotExist(FilePathConstant.APP_TRANSFER_SEND_TEMP_PATH)
        // The name carries the current date in yyyy-MM-dd form and is passed through
        // generateUniqueFileName against the send temp folder.
        val archiveName = generateUniqueFileName(
            archiveDir.path,
            "通讯录备份_${DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")}.con"
        )
        val archivePath = archiveDir.path + File.separator + archiveName
        // On failure the contact count is still reported, with an empty path.
        if (packContactArchive(contactsDir.path, archivePath)) {
            callback(true, archivePath, contactList.size, "通讯录打包完成")
        } else {
            callback(false, "", contactList.size, "通讯录打包失败")
        }
    }

    /**
     * 联系人写入 APP_CONTACT_TEMP_PATH/contacts（先清空），返回该目录
     */
    private fun writeContacts(contactList: List<Contact>): File {
        val peopleSaveDir = FileUtils.createFolderIfNotExist(FilePathConstant.APP_CONTACT_TEMP_PATH)
        // The temp folder is emptied first, so files from an earlier export are not packed into
        // the new archive.
        FileUtils.clearDirectory(peopleSaveDir)
        val contactsDir = FileUtils.createFolderIfNotExist(peopleSaveDir, CONTACTS_DIR_NAME)
        writeJsonToFile(contactsDir, GsonUtil.toJson(contactList), CONTACTS_JSON_NAME)
        contactList.forEach { contact ->
            val photo = contact.photo
            // A photo is written only when the contact has both a name in headImageUrl and a
            // bitmap. It is saved under that name as PNG; the quality value of 100 has no effect
            // on lossless PNG.
            if (contact.headImageUrl.isNotEmpty() && photo != null) {
                photo.saveToDirectory(contactsDir, contact.headImageUrl, Bitmap.CompressFormat.PNG, 100)
            }
        }
        return contactsDir
    }

    /**
     * 把 contacts 目录加密打包为 archivePath（7z），在调用线程执行
     */
    fun packContactArchive(contactsDirPath: String, archivePath: String): Boolean {
        // Parent folders are created first, so 7z can write the archive to a fresh path.
        File(archivePath).parentFile?.mkdirs()
        val command = CommandBuilder.buildEncryptedCompressCommand(
            contactsDirPath,
            archivePath,
            "7z",
            CONTACT_ARCHIVE_PASSWORD
        )
        val resultCode = P7ZipApi.executeCommand(command)
        Logger.log("通讯录打包结果:$resultCode")
        // Success needs both a zero result code from 7z and an actual file at archivePath.
        return resultCode == 0 && File(archivePath).isFile
    }

    /**
     * 解压 .con 文件到 destDirPath（得到 contacts/contacts.json），解压失败或没有 contacts.json 时为 false
     */
    fun unPackContactArchive(archivePath: String, destDirPath: String, callback: (Boolean) -> Unit) {
        // The fixed archive password is supplied, and only the first of the six callback values is
        // used. The result is true only if contacts.json then exists under destDirPath.
        ArchiveHelper.unPackArchivedCommand(
            destDirPath,
            destDirPath,
            archivePath,
            1,
            CONTACT_ARCHIVE_PASSWORD,
            false
        ) { isSuccess, _, _, _, _, _ ->
            callback(isSuccess && getContactsJsonFile(destDirPath).isFile)
        }
    }

    /**
     * Builds dirPath/contacts/contacts.json, the same layout that writeContacts produces.
     */
    fun getContactsJsonFile(dirPath: String): File =
        File(dirPath + File.separator + CONTACTS_DIR_NAME + File.separator + CONTACTS_JSON_NAME)
}
