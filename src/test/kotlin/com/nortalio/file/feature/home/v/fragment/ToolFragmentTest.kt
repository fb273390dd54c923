/*
 * Checks the tools tab, at pager position 2 with fragment tag "f2", against a contacts provider
 * registered under ContactsContract.AUTHORITY, with contacts permissions granted. The backup item
 * (index 2) must write a .con archive into the app's download folder. The transfer item (index 1)
 * must start DeviceSearchActivity with that archive as its one file. Both archives are checked by
 * extracting them with the external 7z program and the app's archive password, then mapping each
 * contact's name to its numbers.
 */
package com.nortalio.file.feature.home.v.fragment

import android.Manifest
import android.provider.ContactsContract
import com.android.providers.contacts.ContactsStandInProvider
import com.google.gson.Gson
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.contact.ContactHelper
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.feature.document.v.activity.DeviceSearchActivity
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.addLocalContact
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.settle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The tools tab: backing the address book up to a .con file in the download folder, and sending
 * it from the send screen.
 */
@RunWith(RobolectricTestRunner::class)
class ToolFragmentTest {

    /**
     * The app's external download folder, where the backup is expected.
     */
    private val download = File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)

    @Before
    fun setUp() {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        // Stored as false before each test; both tests then answer the authorization dialogs the
        // tool shows.
        MMKVUtil.getInstance().encode("key_authorize_system_contract", false)
        Robolectric.setupContentProvider(ContactsStandInProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(BaseApplication.application)
            .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // The folder is emptied so backups().single() sees only this test's archive.
        download.deleteRecursively()
    }

    /** The contacts in a .con file, read with 7-Zip and the app's password. */
    private fun contactsIn(con: File): Map<String, List<String>> {
        // 7z must be on the PATH. It extracts with -y into a fresh folder so no overwrite prompt
        // is needed.
        val out = DocumentScreens.folder("con-read")
        val process = ProcessBuilder(
            "7z", "x", "-p${ContactHelper.CONTACT_ARCHIVE_PASSWORD}", "-o${out.path}", "-y", con.path
        ).redirectErrorStream(true).start()
        // Closing stdin and reading all output before waiting keeps 7z from blocking on input or
        // on a full pipe. exitValue throws if the process outlives the 60-second wait.
        process.outputStream.close()
        process.inputStream.readBytes()
        process.waitFor(60, TimeUnit.SECONDS)
        assertEquals(0, process.exitValue())
        // The archive holds contacts/contacts.json. A null name becomes an empty key, and with
        // duplicate names the later contact wins in associate.
        val contacts = Gson().fromJson(File(out, "contacts/contacts.json").readText(), Array<Contact>::class.java)
        return contacts.associate { it.name.orEmpty() to it.phoneNumbers.map { n -> n.number } }
    }

    /** The main screen's tools tab. */
    private fun toolsTab(): ToolFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.vpHome.setCurrentItem(2, false)
        settle(300)
        return main.supportFragmentManager.findFragmentByTag("f2") as ToolFragment
    }

    @Test
    fun backupWritesTheAddressBookToAConFileInTheDownloadFolder() {
        addLocalContact("张三", "13900000001")
        addLocalContact("李四", "13900000002")
        val tools = toolsTab()

        tools.mBinding.rvTool.tapItem(2)
        tapInDialog("去授权")
        tapInDialog("同意")

        // The backup is written in the background, so the folder is polled every 200 ms for up to
        // 30 seconds. single() then fails on zero or several archives.
        val deadline = System.currentTimeMillis() + 30_000
        fun backups() = download.listFiles().orEmpty().filter { it.name.endsWith(".con") }
        while (backups().isEmpty() && System.currentTimeMillis() < deadline) settle(200)
        val backup = backups().single()
        assert(backup.name.startsWith("通讯录备份_")) { backup.name }
        assertEquals(
            mapOf("张三" to listOf("13900000001"), "李四" to listOf("13900000002")),
            contactsIn(backup)
        )
    }

    @Test
    fun transferringTheAddressBookOpensTheSendScreenWithItsConFile() {
        addLocalContact("王五", "13900000005")
        val tools = toolsTab()

        tools.mBinding.rvTool.tapItem(1)
        tapInDialog("去授权")

        // Waits up to 30000 ms for the DeviceSearchActivity intent, then builds that screen from
        // it.
        val route = TransferTestSupport.nextScreen(DeviceSearchActivity::class.java, 30_000)
        val screen = Robolectric.buildActivity(DeviceSearchActivity::class.java, route).setup().get()
        // Transfer mode 1 and exactly one file path, the archive, are expected in the screen's
        // fields.
        assertEquals(1, screen.mTransferFileMode)
        val con = File(screen.transFileDocListJson!!.single())
        assertEquals(mapOf("王五" to listOf("13900000005")), contactsIn(con))
    }
}
