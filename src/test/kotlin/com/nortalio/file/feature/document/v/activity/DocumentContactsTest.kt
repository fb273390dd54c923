/*
 * Restores contacts from .con backups opened on the document screen and from the transfer screen's
 * import dialog. Before each test, a contacts provider is registered under the contacts authority,
 * read and write permission are granted, and the download folder is cleared. conFile builds a
 * backup as described in its own doc, using the 7z command with ContactHelper's archive password
 * and encrypted headers. restore then steps through the import dialogs until the success toast
 * appears. localContacts reads the address book back through the app's own getContacts, so every
 * check reflects what the app itself would see.
 */
package com.nortalio.file.feature.document.v.activity

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.widget.TextView
import com.android.providers.contacts.ContactsStandInProvider
import com.google.gson.Gson
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.getContacts
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.contact.ContactHelper
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.ItemContact
import com.nortalio.file.feature.document.v.activity.DocumentScreens.addLocalContact
import com.nortalio.file.feature.document.v.activity.DocumentScreens.idleUntil
import com.nortalio.file.feature.document.v.activity.DocumentScreens.latestDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.openDocument
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Contacts backup files (.con) opened on the document screen: restore by adding or replacing,
 * the backup kept of the replaced contacts, and a broken file. The contacts live in a
 * stand-in contacts provider that stores its rows.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentContactsTest {

    @Before
    fun contactsProvider() {
        // Registering the provider under ContactsContract.AUTHORITY sends the app's contact reads
        // and writes to it.
        Robolectric.setupContentProvider(ContactsStandInProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(BaseApplication.application)
            .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // Clearing the download folder means the backup made by a replacing restore is the only
        // .con there, which the single lookup in that test requires.
        File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH).deleteRecursively()
    }

    /** name -> numbers, as the app reads the address book. */
    private fun localContacts(): Map<String, List<String>> {
        var contacts: List<Contact> = emptyList()
        getContacts(BaseApplication.appContext, { contacts = it }, {})
        // A null name maps to the empty string, and if two contacts share a name, associate keeps
        // the last one's numbers.
        return contacts.associate { it.name.orEmpty() to it.phoneNumbers.map { n -> n.number } }
    }

    /** A backup file as the app writes it: contacts/contacts.json in a 7z with the app's password. */
    private fun conFile(dir: File, name: String, contacts: List<Contact>): File {
        val work = DocumentScreens.folder("con-work")
        val contactsDir = File(work, "contacts").apply { mkdirs() }
        File(contactsDir, "contacts.json").writeText(Gson().toJson(contacts))
        val con = File(dir, name)
        // Encrypted headers (-mhe=on) hide the contacts.json name as well as its content, so only
        // the app's password opens the file.
        val process = ProcessBuilder(
            "7z", "a", "-t7z", "-p${ContactHelper.CONTACT_ARCHIVE_PASSWORD}", "-mhe=on", con.path, contactsDir.path
        ).redirectErrorStream(true).start()
        process.outputStream.close()
        // Output is read to the end so 7z cannot block on a full pipe before the exit check.
        process.inputStream.readBytes()
        process.waitFor(60, TimeUnit.SECONDS)
        assertEquals(0, process.exitValue())
        return con
    }

    private fun contact(name: String, number: String) =
        Contact(name = name).apply { phoneNumbers.add(ItemContact("手机", number)) }

    /** Opens [fileName] on the document screen and confirms the import in [modeButton] mode. */
    private fun restore(dir: File, fileName: String, modeButton: Int, title: String) {
        // The old toast is cleared so the final wait matches this import's success message and not
        // an earlier one.
        ShadowToast.reset()
        val activity = openDocument(dir)
        idleUntil { fileName in activity.names() }
        activity.tapRow(fileName)
        tapInDialog(modeButton)
        // The mode choice is followed by a confirmation dialog whose tvTitle names the mode, and
        // the test waits for that exact title before confirming.
        idleUntil {
            latestDialog().isShowing &&
                    latestDialog().findViewById<TextView>(R.id.tvTitle)?.text?.toString() == title
        }
        tapInDialog(R.id.btnConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() == "导入成功" }
    }

    @Test
    fun addingKeepsTheLocalContactsAndSkipsSameNames() {
        addLocalContact("李四", "13900000002")
        val dir = DocumentScreens.folder("con-add")
        conFile(dir, "backup.con", listOf(contact("张三", "13900000001"), contact("李四", "13900000002")))

        restore(dir, "backup.con", R.id.btnAdd, "添加通讯录")

        idleUntil { localContacts().size == 2 }
        // 李四 exists both locally and in the file, yet ends up with a single number, so adding
        // skips the same name instead of merging or duplicating it.
        assertEquals(
            mapOf("张三" to listOf("13900000001"), "李四" to listOf("13900000002")),
            localContacts()
        )
    }

    @Test
    fun replacingRestoresTheFileAndBacksUpTheReplacedContacts() {
        addLocalContact("王五", "13900000005")
        val dir = DocumentScreens.folder("con-cover")
        conFile(dir, "backup.con", listOf(contact("张三", "13900000001")))

        restore(dir, "backup.con", R.id.btnCover, "还原通讯录")

        // Replacing leaves only the contacts from the file, so 王五 is gone.
        idleUntil { localContacts().keys == setOf("张三") }
        // The replaced address book was saved as a .con in the download folder ...
        val download = File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)
        // The replaced address book was saved under a name that starts with "通讯录备份_" and ends with
        // .con. single fails unless exactly one such file exists.
        val backup = download.listFiles()!!.single { it.name.startsWith("通讯录备份_") && it.name.endsWith(".con") }

        // ... and that file brings it back.
        restore(download, backup.name, R.id.btnAdd, "添加通讯录")
        // Adding the backup on top of 张三 brings 王五 back, which makes two contacts.
        idleUntil { localContacts().size == 2 }
        assertEquals(listOf("13900000005"), localContacts()["王五"])
    }

    @Test
    fun anEmptyOrDamagedFileShowsItsFailure() {
        val dir = DocumentScreens.folder("con-bad")
        File(dir, "empty.con").writeBytes(ByteArray(0))
        File(dir, "broken.con").writeText("not an archive")
        val activity = openDocument(dir)
        idleUntil { activity.names().size == 2 }

        activity.tapRow("empty.con")
        tapInDialog(R.id.btnAdd)
        // A zero-byte file fails with the same toast as a file that is not an archive, and the add
        // and cover modes report alike.
        idleUntil { ShadowToast.getTextOfLatestToast() == "通讯录文件为空或已损坏" }

        ShadowToast.reset()
        activity.tapRow("broken.con")
        tapInDialog(R.id.btnCover)
        idleUntil { ShadowToast.getTextOfLatestToast() == "通讯录文件为空或已损坏" }
        // Neither failed import wrote any contact.
        assertTrue(localContacts().isEmpty())
    }

    /** A backup received on the transfer screen, added from its import dialog. */
    @Test
    fun aReceivedBackupIsAddedFromTheTransferScreen() {
        TransferTestSupport.initStore()
        // Marks contact access as already authorized, so the import can start without a permission
        // prompt.
        MMKVUtil.getInstance().encode("key_authorize_system_contract", true)
        val con = conFile(DocumentScreens.folder("con-received"), "backup.con", listOf(contact("张三", "13900000001")))
        // as the last unpack left it
        File(FilePathConstant.APP_ARCHIVE_TEMP_PATH).deleteRecursively()
        // the screen of a finished receive, as in TransferActivityResultTest
        val intent = Intent(BaseApplication.appContext, TransferActivity::class.java)
            .putExtra("key_protocol_mode", 5)
            .putExtra("key_transfer_client_mode", 1)
            .putExtra("key_transfer_file_small_and_single", true)
        // The extras set up the screen as a finished receive of a single small file, so
        // actionImportContact can be called on it directly.
        val screen = Robolectric.buildActivity(TransferActivity::class.java, intent).setup().get()

        screen.actionImportContact(con.path)
        idleUntil { latestDialog().findViewById<TextView>(R.id.btnAdd) != null }
        tapInDialog(R.id.btnAdd)
        // Waiting for the exact map makes sure that 张三 with one number is the whole address book
        // after the add.
        idleUntil { localContacts() == mapOf("张三" to listOf("13900000001")) }
    }
}
