/*
 * Connects the document screens to live FTP, WebDAV and SMB servers from RemoteTestHosts and
 * checks that folder pages list and change the server's files. connect builds the main screen and
 * the server screen, fills a connection form, waits for the DocumentManagerActivity intent the
 * form starts, and hands it to open. open and back keep the folder pages' ActivityControllers in
 * pages, so only the top page is resumed, as on a device. Results are checked on the server
 * itself: the FTP home folder on disk, WebDAV requests over OkHttp, and SMB files through jcifs,
 * after polling with waitUntil. Saved connections and the directory stack are reset before each
 * test, and stop ends the FTP session and server afterwards.
 */
package com.nortalio.file.feature.home.v.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.manager.activity.DirectoryStackManager
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.waitUntil
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.v.app.OpenTextActivity
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.R as DocumentR
import com.nortalio.file.feature.document.v.activity.DocumentManagerActivity
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.latestDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.names
import com.nortalio.file.feature.document.v.activity.DocumentScreens.pause
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInPopup
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.document.v.activity.RemoteServerActivity
import com.nortalio.file.feature.document.v.dialog.ConnectRemoteBottomDialog
import com.nortalio.file.feature.document.v.fragment.RemoteFtpFragment
import com.nortalio.file.feature.document.v.fragment.RemoteSmbFragment
import com.nortalio.file.feature.document.v.fragment.RemoteWebdavFragment
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.StartTestSupport
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext
import jcifs.smb.NtlmPasswordAuthenticator
import jcifs.smb.SmbFile
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.util.Properties
import kotlin.random.Random

/**
 * A remote folder opened from the connect form lists the server and works
 * on it; back at its root asks before disconnecting.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteDocumentsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by tests that start an FTP server, so stop() knows there is a session to end; null
     * means nothing to stop.
     */
    private var ftp: RemoteTestHosts.Ftp? = null
    /**
     * A random folder name per test instance, from t0 to t999999, so the WebDAV and SMB tests work
     * inside their own folder on a shared server.
     */
    private val own = "t${Random.nextInt(1_000_000)}"
    /**
     * The controllers of opened folder pages, oldest first; the last one is the page in front.
     */
    private val pages = mutableListOf<ActivityController<DocumentManagerActivity>>()

    @Before
    fun prepare() {
        StartTestSupport.setUp(app)
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        // Saved connections from earlier tests are deleted so none of them shows up on the server
        // screen.
        RoomHelper.remoteConnectDao.deleteAllUser()
        // the remote screens of earlier tests in this JVM
        DirectoryStackManager.clearStack()
    }

    @After
    fun stop() {
        // The disconnect runs on the RemoteTestHosts io thread and reports through its callback.
        // The server is stopped only after that callback has set done.
        ftp?.let {
            var done = false
            RemoteTestHosts.io { FtpHelper.disconnect { _, _ -> done = true } }
            waitUntil { done }
            it.stop()
        }
    }

    /**
     * The main screen, then 远程文件's server screen with the form of [mode] filled by [fill] (in the
     * sheet of a found server, or with [plus] in the + sheet's tab); returns the folder it opens.
     */
    private inline fun <reified F : androidx.fragment.app.Fragment> connect(
        mode: Int, type: ConnectionType, plus: Boolean = false, fill: (F) -> Unit
    ): DocumentManagerFragment {
        // The main screen is built and left unreferenced. The server screen is then built and
        // pushed onto ActivityManager2 before any form is shown on it.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        StartTestSupport.settle(500)
        val server = Robolectric.buildActivity(RemoteServerActivity::class.java).setup().get()
        ActivityManager2.getInstance().push(server)
        // With plus, clicking the add icon shows the sheet tagged "remote". Otherwise a
        // ConnectRemoteBottomDialog is shown directly, preset with the mode and an empty
        // RemoteConnect of the given type.
        if (plus) RemoteTestHosts.click(server.mBinding.ivAdd)
        else ConnectRemoteBottomDialog().apply { defaultParams(mode, RemoteConnect(type = type)) }
            .show(server.supportFragmentManager, "connect-editor")
        // Idling the main looper lets the dialog fragment commit, so the tag lookup that follows
        // finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = server.supportFragmentManager.findFragmentByTag(if (plus) "remote" else "connect-editor")!!
        // The sheet's tabs start at mode 3, so the tab index is mode - 3: FTP 3 selects tab 0,
        // WebDAV 4 tab 1 and SMB 5 tab 2.
        if (plus) dialog.requireView().findViewById<TabLayout>(DocumentR.id.tabLayout)!!.getTabAt(mode - 3)!!.select()
        // The form fragment is added by the dialog's child fragment manager after the dialog
        // appears. single() then fails if none or two forms of type F are present.
        DocumentScreens.idleUntil(what = "the form") { dialog.childFragmentManager.fragments.any { it is F } }
        fill(dialog.childFragmentManager.fragments.filterIsInstance<F>().single())
        // A successful connect starts DocumentManagerActivity, and that intent becomes the first
        // folder page.
        return open(waitForStart(DocumentManagerActivity::class.java.name))
    }

    /** [connect] to the FTP [server] through its form. */
    private fun connectFtp(server: RemoteTestHosts.Ftp) =
        connect<RemoteFtpFragment>(3, ConnectionType.FTP) { RemoteTestHosts.connectForm(it, server) }

    private fun waitForStart(name: String): Intent {
        var intent: Intent? = null
        // nextStartedActivity consumes each intent it returns, so started intents of other classes
        // are dropped while polling for the named one.
        waitUntil(what = name) { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == name }?.also { intent = it } != null }
        return intent!!
    }

    /** Opens the folder page of [intent]; the page under it goes to the background, as on a device. */
    private fun open(intent: Intent): DocumentManagerFragment {
        // The current top page is paused and stopped before the new page is set up, leaving
        // exactly one resumed folder page.
        pages.lastOrNull()?.pause()?.stop()
        val activity = Robolectric.buildActivity(DocumentManagerActivity::class.java, intent).setup().also { pages += it }.get()
        ActivityManager2.getInstance().push(activity)
        return activity.documentManagerFragment as DocumentManagerFragment
    }

    /** Back on the top folder page: it closes and the page under it comes to the front. */
    private fun back() {
        // back() follows the lifecycle order of a finishing activity: the closing page pauses, the
        // page below restarts and resumes, then the closed page stops and is destroyed. It needs
        // at least two pages, or pages.last() throws.
        val top = pages.removeAt(pages.lastIndex)
        top.get().onBackPressed()
        waitUntil(what = "the page to close") { top.get().isFinishing }
        top.pause()
        pages.last().restart().resume()
        top.stop().destroy()
    }

    private fun DocumentManagerFragment.tap(name: String) {
        // Waits for the row to appear, then taps it by its index among the shown names.
        waitUntil(what = "row $name in ${names()}") { name in names() }
        mBinding.rvDocument.tapItem(names().indexOf(name))
    }

    private fun DocumentManagerFragment.longPress(name: String) {
        waitUntil(what = "row $name in ${names()}") { name in names() }
        val list = mBinding.rvDocument
        // The list is measured and laid out at 1080 by 4000 pixels so its view holders are bound.
        // Without layout, findViewHolderForAdapterPosition returns null. A row below that height
        // would still have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(names().indexOf(name))!!.itemView.performLongClick()
        pause()
    }

    /** 新建 → file (0) or folder (1) → [name] */
    private fun DocumentManagerFragment.create(folder: Boolean, name: String) {
        // Opens the toolbar's add popup, picks the file or folder button in the next dialog, types
        // the name and confirms.
        RemoteTestHosts.click(mBinding.includedDocumentToolBar.btnTitleAdd)
        pause()
        tapInPopup("新建")
        tapInDialog(if (folder) R.id.btnCreateFolder else R.id.btnCreateFile)
        latestDialog().findViewById<EditText>(R.id.etInputEditorContent)!!.setText(name)
        tapInDialog(R.id.btnConfirm)
    }

    /** Opens text [name] and returns the viewer's or editor's intent. */
    private fun DocumentManagerFragment.openText(name: String): Intent {
        tap(name)
        var intent: Intent? = null
        // Takes whatever activity starts next, of any class; callers check its component and
        // extras.
        waitUntil(what = "the text screen") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun anFtpFolderListsOpensCreatesRenamesMovesAndDeletesOnTheServer() {
        val server = RemoteTestHosts.startFtp().also { ftp = it }
        File(server.home, "docs").mkdirs()
        File(server.home, "note.txt").writeText("hello ftp")
        File(server.home, "old.txt").writeText("old")
        File(server.home, "gone.txt").writeText("gone")
        File(server.home, "move.txt").writeText("move")
        val root = connectFtp(server)
        // Compared as a set because the listing's order is not part of this check.
        waitUntil(what = "the listing") { root.names().toSet() == setOf("docs", "note.txt", "old.txt", "gone.txt", "move.txt") }

        // A text file is downloaded and opened with the remote path to save back to
        val text = root.openText("note.txt")
        assertEquals(OpenTextActivity::class.java.name, text.component?.className)
        // Mode 3 is the same FTP mode the form was opened with, and the remote path tells the
        // editor where to save back.
        assertEquals(3, text.getIntExtra("key_file_mode", -1))
        assertTrue(text.getStringExtra("key_remote_path")!!.endsWith("/note.txt"))
        // The local path points to the downloaded copy, whose text must match the server's file.
        assertEquals("hello ftp", File(text.getStringExtra("key_open_txt_path")!!).readText())

        root.create(folder = true, name = "made")
        waitUntil(what = "the new folder") { "made" in root.names() }
        // Each change is also checked in the FTP home folder on disk, not only in the listing.
        assertTrue(File(server.home, "made").isDirectory)
        root.create(folder = false, name = "blank")
        // one FTP session serves the screen: the next job waits for the list to come back
        waitUntil(what = "the new file") { "blank.txt" in root.names() }
        assertTrue(File(server.home, "blank.txt").isFile)

        root.longPress("old.txt")
        tapInPopup("重命名")
        latestDialog().findViewById<EditText>(R.id.etInputEditorContent)!!.setText("new.txt")
        tapInDialog(R.id.btnConfirm)
        waitUntil(what = "the rename") { "new.txt" in root.names() }
        assertEquals("old", File(server.home, "new.txt").readText())

        root.longPress("gone.txt")
        tapInPopup("删除")
        // Deleting takes two taps: the popup entry, then the same label in the confirmation
        // dialog.
        tapInDialog("删除")
        waitUntil(what = "the delete") { "gone.txt" !in root.names() }
        assertFalse(File(server.home, "gone.txt").exists())

        // Cut, open the folder (the next level opens as its own screen) and paste there
        root.longPress("move.txt")
        tapInPopup("剪切")
        root.tap("docs")
        // Opening the folder starts a new page through the same intent path as connect. The root
        // page is paused and stopped by open.
        val docs = open(waitForStart(DocumentManagerActivity::class.java.name))
        assertEquals(3, docs.currentFileManagerMode)
        assertTrue(docs.getCurrentPath().trimEnd('/').endsWith("/docs"))
        // Paste is tapped only once the folder's list LiveData holds a value.
        waitUntil(what = "the folder's list") { docs.mViewModel.mFileList.value != null }
        tapInPopup("粘贴")
        waitUntil(what = "the move") { File(server.home, "docs/move.txt").isFile }
        assertFalse(File(server.home, "move.txt").exists())
        // back at the root, which was not in front for the move: it lists the server again
        waitUntil(what = "the folder's new list") { "move.txt" in docs.names() }
        back()
        waitUntil(what = "the root's new list") { "move.txt" !in root.names() }
    }

    @Test
    fun anFtpFolderIsDeletedFromItsMenu() {
        val server = RemoteTestHosts.startFtp().also { ftp = it }
        File(server.home, "old").mkdirs()
        val root = connectFtp(server)
        root.longPress("old")
        tapInPopup("删除")
        tapInDialog("删除")
        waitUntil(what = "the folder's delete") { "old" !in root.names() }
        assertFalse(File(server.home, "old").exists())
    }

    /** From the server's root: into [own], note.txt opens as text of [mode], then a new folder "made". */
    private fun DocumentManagerFragment.opensTextAndCreates(mode: Int, content: String) {
        // Expects the server root to list this test's own folder, whose page holds only note.txt.
        // The intent's mode must match the connect mode: 4 for WebDAV, 5 for SMB.
        tap(own)
        val folder = open(waitForStart(DocumentManagerActivity::class.java.name))
        waitUntil(what = "the listing") { folder.names() == listOf("note.txt") }
        val text = folder.openText("note.txt")
        assertEquals(mode, text.getIntExtra("key_file_mode", -1))
        assertEquals(content, File(text.getStringExtra("key_open_txt_path")!!).readText())

        folder.create(folder = true, name = "made")
        waitUntil(what = "the new folder") { "made" in folder.names() }
    }

    @Test
    fun aWebDavFolderOpensTextAndCreatesOnTheServer() {
        val dav = RemoteTestHosts.webDav()
        val http = OkHttpClient()
        // Raw WebDAV requests with basic auth prepare and inspect the server apart from the app.
        // Each response is closed or used in a use block so its connection is released.
        fun send(method: String, path: String, body: ByteArray? = null) = http.newCall(
            Request.Builder().url(dav.plainUrl + path).header("Authorization", Credentials.basic(dav.user, dav.password))
                .method(method, body?.toRequestBody()).build()
        ).execute()
        // MKCOL makes the test's folder and PUT uploads the text before the app connects.
        send("MKCOL", "$own/").close()
        send("PUT", "$own/note.txt", "hello dav".toByteArray()).close()
        // The finally block deletes the test's whole folder even when an assertion fails.
        try {
            val root = connect<RemoteWebdavFragment>(4, ConnectionType.WEBDAV) { form ->
                form.mBinding.apply {
                    includeHost.itemInputEdit.text = dav.host.toEditable()
                    includePort.itemInputEdit.text = dav.port.toString().toEditable()
                    includeAccount.itemInputEdit.text = dav.user.toEditable()
                    includePasswd.itemInputEdit.text = dav.password.toEditable()
                    RemoteTestHosts.click(btnConnect)
                }
            }
            root.opensTextAndCreates(4, "hello dav")
            // A successful PROPFIND on made/ shows the folder created in the app exists on the
            // server.
            assertTrue(send("PROPFIND", "$own/made/").use { it.isSuccessful })
        } finally {
            send("DELETE", "$own/").close()
        }
    }

    /**
     * Lazy, so only the SMB tests resolve the share's settings.
     */
    private val smb by lazy { RemoteTestHosts.smb() }

    /** [path] in this test's own folder on the SMB share. */
    private fun remote(path: String) = SmbFile(
        smb.shareUrl + own + "/" + path,
        BaseContext(PropertyConfiguration(Properties())).withCredentials(NtlmPasswordAuthenticator("", smb.user, smb.password))
    )

    /** [connect] to the SMB share through its form, from the + sheet with [plus]. */
    private fun connectSmb(plus: Boolean = false) = connect<RemoteSmbFragment>(5, ConnectionType.SMB, plus) { form ->
        form.mBinding.apply {
            includeHost.itemInputEdit.text = smb.host.toEditable()
            includePort.itemInputEdit.text = smb.port.toString().toEditable()
            // The path field takes the share name with a leading slash.
            includePath.itemInputEdit.text = "/${smb.share}".toEditable()
            includeAccount.itemInputEdit.text = smb.user.toEditable()
            includePasswd.itemInputEdit.text = smb.password.toEditable()
            RemoteTestHosts.click(btnConnect)
        }
    }

    @Test
    fun anSmbShareOpensTextAndCreatesOnTheServer() {
        // The folder and note.txt are written directly over SMB before the app connects.
        remote("").mkdirs()
        remote("note.txt").outputStream.use { it.write("hello smb".toByteArray()) }
        try {
            connectSmb().opensTextAndCreates(5, "hello smb")
            assertTrue(remote("made/").isDirectory)
        } finally {
            // runCatching keeps a failed cleanup from hiding the test's own result.
            runCatching { remote("").delete() }
        }
    }

    @Test
    fun anSmbShareConnectedFromThePlusSheetOpens() {
        remote("").mkdirs()
        try {
            // the sheet closes as the connection succeeds; the share's page still opens
            val root = connectSmb(plus = true)
            waitUntil(what = "the share's list") { own in root.names() }
        } finally {
            runCatching { remote("").delete() }
        }
    }

    @Test
    fun backAtTheFtpRootAsksAndDisconnects() {
        val server = RemoteTestHosts.startFtp().also { ftp = it }
        val root = connectFtp(server)
        val activity = root.requireActivity()
        // The FTP session stays open while the root page is in front.
        assertTrue(FtpHelper.isConnected())

        activity.onBackPressed()
        pause()
        // Back at the root does not finish the page. It shows a dialog whose text is found in its
        // decor view.
        assertFalse(activity.isFinishing)
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(StartTestSupport.findByText(dialog.window!!.decorView, "断开FTP连接") != null)
        // "继续" goes on closing the page and the connection; "取消" stays
        tapInDialog("继续")
        // Only after "继续" does the page finish, and the FTP session is then closed.
        waitUntil(what = "the disconnect") { activity.isFinishing }
        assertFalse(FtpHelper.isConnected())
    }

    @Test
    fun aFolderPageClosedByBackIsNoLongerRegisteredUnderItsPath() {
        // A server screen stands in as the registered page for "/docs", so the registry can be
        // exercised without connecting to a server.
        val page = Robolectric.buildActivity(RemoteServerActivity::class.java).setup().get()
        DirectoryStackManager.registerDirectoryActivity("/docs", page)
        DirectoryStackManager.navigateToActivity(page)

        // navigateBack reports true and finishes the page, and its path is no longer registered.
        assertTrue(DirectoryStackManager.navigateBack())
        assertTrue(page.isFinishing)
        assertFalse(DirectoryStackManager.hasFolderActivity("/docs"))
        // closing by a path nobody registered, on an empty stack, changes nothing
        DirectoryStackManager.closeManagerStack("/docs")
        assertEquals(0, DirectoryStackManager.stackSize())
    }
}
