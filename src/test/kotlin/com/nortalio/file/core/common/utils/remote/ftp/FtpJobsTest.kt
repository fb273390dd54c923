package com.nortalio.file.core.common.utils.remote.ftp

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.helper.CreateFolderOrFileLambda
import com.nortalio.file.core.common.helper.FtpRenameTask
import com.nortalio.file.core.common.helper.createFtpFolder
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.io
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.waitUntil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.v.app.MoveFilesActivity
import com.nortalio.file.core.common.v.app.RemoteFileManagerActivity
import com.nortalio.file.core.common.v.app.TextEditorActivity
import com.nortalio.file.core.common.vm.DocumentManagerViewModel
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlin.random.Random

/**
 * The FTP jobs against an Apache FtpServer on 127.0.0.1, called the way the screens
 * and view models call them.
 */
@RunWith(RobolectricTestRunner::class)
class FtpJobsTest {

    private lateinit var ftp: RemoteTestHosts.Ftp
    private val app get() = RuntimeEnvironment.getApplication()
    private val base get() = "ftp://${ftp.user}:${ftp.password}@127.0.0.1:${ftp.port}"

    @Before
    fun startServer() {
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        ftp = RemoteTestHosts.startFtp()
    }

    @After
    fun stopServer() {
        var done = false
        io { FtpHelper.disconnect { _, _ -> done = true } }
        waitUntil { done }
        ftp.stop()
    }

    /** RemoteFtpFragment / RemoteServerActivity connect through RemoteConnectViewModel. */
    private fun connect(password: String = ftp.password): Boolean {
        var result: Boolean? = null
        RemoteConnectViewModel().connect(3, "127.0.0.1", ftp.port, ftp.user, password, "", 0, false) { ok, _, _ ->
            result = ok
        }
        waitUntil(what = "the FTP connect") { result != null }
        return result!!
    }

    private fun file(name: String) = File(ftp.home, name)

    /** A remote screen on [path] of this server, with the connection extras that it reads. */
    private fun remoteScreen(type: Class<*>, path: String) = Intent(app, type)
        .putExtra("key_remote_path", path)
        .putExtra("key_remote_host", "127.0.0.1")
        .putExtra("key_remote_port", ftp.port.toString())
        .putExtra("key_remote_account", ftp.user)
        .putExtra("key_remote_password", ftp.password)

    @Test
    fun connectsWithTheAccountAndPassword() {
        assertTrue(connect())
        assertTrue(FtpHelper.isConnected())
        assertEquals("/", runBlocking { FtpHelper.getCurrentPath() })
    }

    @Test
    fun aWrongPasswordFailsAndLeavesNoSession() {
        assertFalse(connect("wrong-password"))
        waitUntil(what = "the session state") { !FtpHelper.isConnected() }
    }

    @Test
    fun listsFoldersAndGoesInAndOut() {
        file("docs/inner").mkdirs()
        file("a.txt").writeText("a")
        file("docs/b.txt").writeText("b")
        assertTrue(connect())
        val vm = DocumentManagerViewModel()

        vm.initDirectory("$base/")
        waitUntil(what = "the root listing") { vm.mFileList.value?.map { it.name }?.toSet() == setOf("docs", "a.txt") }
        assertTrue(vm.mFileList.value!!.first { it.name == "docs" }.isDir)

        var entered: Boolean? = null
        vm.changeDir("$base/docs") { ok, _ -> entered = ok }
        waitUntil { entered != null }
        assertTrue(entered!!)
        assertEquals("/docs", runBlocking { FtpHelper.getCurrentPath() })

        vm.initDirectory("$base/docs")
        waitUntil(what = "the folder listing") { vm.mFileList.value?.map { it.name }?.toSet() == setOf("inner", "b.txt") }

        var parent: String? = null
        vm.changeToParentDirectory { ok, path, _ -> if (ok) parent = path }
        waitUntil { parent != null }
        assertEquals("/", parent)
    }

    @Test
    fun createsAFolderAndATextFile() {
        assertTrue(connect())
        var folderMade: Boolean? = null
        io { createFtpFolder("新建文件夹") { ok, _ -> folderMade = ok } }
        waitUntil { folderMade != null }
        assertTrue(folderMade!!)
        assertTrue(file("新建文件夹").isDirectory)

        var fileMade: Boolean? = null
        CreateFolderOrFileLambda { ok, _ -> fileMade = ok }.invoke(true, "新建文本.txt", "")
        waitUntil { fileMade != null }
        assertTrue(fileMade!!)
        assertTrue(file("新建文本.txt").isFile)
    }

    @Test
    fun uploadsALocalFile() {
        assertTrue(connect())
        val bytes = Random.nextBytes(200_000)
        val local = File(app.filesDir, "upload.bin").apply { writeBytes(bytes) }
        var uploaded: Boolean? = null
        io {
            FtpHelper.uploadFile("/upload.bin", BufferedInputStream(FileInputStream(local))) { ok, _ -> uploaded = ok }
        }
        waitUntil { uploaded != null }
        assertTrue(uploaded!!)
        assertArrayEquals(bytes, file("upload.bin").readBytes())
    }

    @Test
    fun downloadsTextImageAndVideoToOpenThem() {
        val files = mapOf(
            "note.txt" to "第一行\n第二行".toByteArray(),
            "photo.jpg" to Random.nextBytes(50_000),
            "clip.mp4" to Random.nextBytes(700_000)
        )
        files.forEach { (name, bytes) -> file(name).writeBytes(bytes) }
        assertTrue(connect())
        val vm = DocumentManagerViewModel()
        files.forEach { (name, bytes) ->
            var localPath: String? = null
            vm.downLoadFile(name) { ok, path, _ -> if (ok) localPath = path }
            waitUntil(what = "the download of $name") { localPath != null }
            assertArrayEquals(name, bytes, File(localPath!!).readBytes())
        }
    }

    @Test
    fun aMissingFileDownloadReportsFailureAndLeavesNoFile() {
        assertTrue(connect())
        val local = File(app.filesDir, "missing.txt")
        var downloaded: Boolean? = null
        io { FtpHelper.downloadSingleFile("/missing.txt", local.path) { ok, _, _ -> downloaded = ok } }
        waitUntil { downloaded != null }
        assertFalse(downloaded!!)
        assertFalse(local.exists())
    }

    @Test
    fun renamesAFileAndAFolder() {
        file("old.txt").writeText("x")
        file("oldDir").mkdirs()
        assertTrue(connect())

        var renamed: Boolean? = null
        io { FtpRenameTask("$base/old.txt", "new.txt", false, { ok, _, _, _ -> renamed = ok }, 3).execute() }
        waitUntil { renamed != null }
        assertTrue(renamed!!)
        assertFalse(file("old.txt").exists())
        assertEquals("x", file("new.txt").readText())

        renamed = null
        io { FtpRenameTask("$base/oldDir", "newDir", true, { ok, _, _, _ -> renamed = ok }, 3).execute() }
        waitUntil { renamed != null }
        assertTrue(renamed!!)
        assertTrue(file("newDir").isDirectory)
    }

    @Test
    fun deletesOneFileSeveralFilesAndAFolder() {
        listOf("one.txt", "x.txt", "y.txt").forEach { file(it).writeText(it) }
        file("emptyDir").mkdirs()
        assertTrue(connect())
        val vm = DocumentManagerViewModel()

        var one: Boolean? = null
        vm.deleteFile("/one.txt") { ok, _ -> one = ok }
        waitUntil { one != null }
        assertTrue(one!!)
        assertFalse(file("one.txt").exists())

        var several: Boolean? = null
        io { FtpHelper.deleteFiles(listOf("$base/x.txt", "$base/y.txt")) { ok, _, _, _ -> several = ok } }
        waitUntil { several != null }
        assertTrue(several!!)
        assertFalse(file("x.txt").exists())
        assertFalse(file("y.txt").exists())

        var folder: Boolean? = null
        io { FtpHelper.removeDir("/emptyDir", "/emptyDir") { ok, _ -> folder = ok } }
        waitUntil { folder != null }
        assertTrue(folder!!)
        assertFalse(file("emptyDir").exists())
    }

    @Test
    fun movesFilesAndFoldersWithinTheServer() {
        file("m.txt").writeText("m")
        file("mDir/inside.txt").apply { parentFile!!.mkdirs() }.writeText("i")
        file("target").mkdirs()
        assertTrue(connect())

        var moved: Boolean? = null
        DocumentManagerViewModel().moveFileOrDirectoryList(
            3, emptySet(), listOf("$base/m.txt", "$base/mDir/"), "$base/target/"
        ) { ok, _, _, _, _ -> moved = ok }
        waitUntil { moved != null }
        assertTrue(moved!!)
        assertEquals("m", file("target/m.txt").readText())
        assertEquals("i", file("target/mDir/inside.txt").readText())
        assertFalse(file("m.txt").exists())
    }

    @Test
    fun moveFilesActivityMovesTheSelectedFileIntoItsFolder() {
        file("n.txt").writeText("n")
        file("dest").mkdirs()
        assertTrue(connect())
        val info = RemoteFileInfo(false, "n.txt", "", 1L, "/", "127.0.0.1", ftp.port, ftp.user, ftp.password)
        val intent = remoteScreen(MoveFilesActivity::class.java, "/dest")
            .putParcelableArrayListExtra("key_transfer_select_remote_info_list", arrayListOf(info))
        val activity = Robolectric.buildActivity(MoveFilesActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        RemoteTestHosts.click(activity.mBinding.btnRightOperate)
        waitUntil(what = "the move") { file("dest/n.txt").exists() }
        assertFalse(file("n.txt").exists())
    }

    @Test
    fun moveFilesActivityMovesAFileAndAnEmptyFolderThenClosesAndEndsTheirConnections() {
        file("f.txt").writeText("f")
        file("empty").mkdirs()
        file("into").mkdirs()
        assertTrue(connect())
        val connections = ftp.connections()
        val entries = arrayListOf(
            RemoteFileInfo(false, "f.txt", "", 1L, "/", "127.0.0.1", ftp.port, ftp.user, ftp.password),
            RemoteFileInfo(true, "empty", "", 0L, "/", "127.0.0.1", ftp.port, ftp.user, ftp.password)
        )
        val intent = remoteScreen(MoveFilesActivity::class.java, "/into")
            .putParcelableArrayListExtra("key_transfer_select_remote_info_list", entries)
        val activity = Robolectric.buildActivity(MoveFilesActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        RemoteTestHosts.click(activity.mBinding.btnRightOperate)
        // the screen closes once every entry moved
        waitUntil(what = "the move to close the screen") { activity.isFinishing }
        assertEquals("f", file("into/f.txt").readText())
        assertTrue(file("into/empty").isDirectory)
        assertFalse(file("empty").exists())
        waitUntil(what = "the move's connections to end") { ftp.connections() <= connections }
    }

    @Test
    fun aDownloadedTextFileOpensInAnotherAppThroughAContentUri() {
        assertTrue(connect())
        val intent = remoteScreen(RemoteFileManagerActivity::class.java, "/")
            .putExtra("key_protocol_mode", 1)
        val activity = Robolectric.buildActivity(RemoteFileManagerActivity::class.java, intent).setup().get()
        val local = File(app.filesDir, "read.txt").apply { writeText("r") }
        // openFtpFile hands the downloaded copy to this sheet
        activity.openText(local.path)
        shadowOf(Looper.getMainLooper()).idle()

        RemoteTestHosts.click(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnThird)!!)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("content", started.data?.scheme)
        assertEquals("r", app.contentResolver.openInputStream(started.data!!)!!.use { it.readBytes() }.decodeToString())
    }

    @Test
    fun editsATextFileAndSavesItBack() {
        file("edit.txt").writeText("旧内容")
        assertTrue(connect())
        val local = File(app.filesDir, "edit.txt").apply { writeText("旧内容") }
        val intent = Intent(app, TextEditorActivity::class.java)
            .putExtra("key_file_mode", 3)
            .putExtra("key_open_txt_path", local.path)
            .putExtra("key_remote_path", "$base/edit.txt")
        val editor = Robolectric.buildActivity(TextEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.mBinding.textEditorEditText.setText("新内容\n第二行")
        RemoteTestHosts.click(editor.mViewTitleLayoutBinding.toolbar.rightView)

        waitUntil(what = "the remote save") { file("edit.txt").readText() == "新内容\n第二行" }
    }

    @Test
    fun disconnects() {
        assertTrue(connect())
        var closed: Boolean? = null
        DocumentManagerViewModel().disconnect { ok, _ -> closed = ok }
        waitUntil { closed != null }
        assertTrue(closed!!)
        waitUntil(what = "the session state") { !FtpHelper.isConnected() }
    }
}
