/*
 * Runs the app's own SMB jobs (connect, share listing, folder and text file creation, upload,
 * download, rename, delete, move, saving from the text editor, disconnect) against the share from
 * RemoteTestHosts.smb(). It checks every outcome through a separate jcifs context that uses the
 * same credentials. Each test works in a randomly named folder under the share, which prepare
 * creates and cleanUp deletes. Most jobs report through a callback, so the test stores the outcome
 * in a nullable variable, polls with waitUntil until it is set, then asserts on it. prepare must
 * run first, because folderUrl and context both read smb.
 */
package com.nortalio.file.core.common.utils.remote.smb

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.helper.RenameFolderOrFileDispatcher
import com.nortalio.file.core.common.helper.SmbFolderCreator
import com.nortalio.file.core.common.helper.createSmbTxtFile
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.io
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.waitUntil
import com.nortalio.file.core.common.v.app.TextEditorActivity
import com.nortalio.file.core.common.vm.DocumentManagerViewModel
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import jcifs.CIFSContext
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext
import jcifs.smb.NtlmPasswordAuthenticator
import jcifs.smb.SmbFile
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Properties
import kotlin.random.Random

/**
 * The SMB jobs against a samba share on 127.0.0.1 (see RemoteTestHosts.smb()), called
 * the way the screens and view models call them.
 */
@RunWith(RobolectricTestRunner::class)
class SmbJobsTest {

    /**
     * Assigned in prepare. Reading folderUrl, context or remote() before that throws.
     */
    private lateinit var smb: RemoteTestHosts.Smb
    private val app get() = RuntimeEnvironment.getApplication()

    /** A folder of its own for each test, e.g. smb://u:p@127.0.0.1:445/share/t1234/ */
    private val folder = "t${Random.nextInt(1_000_000)}/"
    /**
     * A getter rather than a stored value, so it reads smb only after prepare has assigned it.
     */
    private val folderUrl get() = smb.shareUrl + folder

    /** The test's own view of the share, to prepare and check files. */
    private val context: CIFSContext by lazy {
        // Built lazily for the same reason: smb has to be set before the credentials can be read.
        BaseContext(PropertyConfiguration(Properties()))
            .withCredentials(NtlmPasswordAuthenticator("", smb.user, smb.password))
    }

    /**
     * The path is relative to the test folder. An empty path gives the folder itself, and folder
     * paths end in "/", which jcifs expects for directories.
     */
    private fun remote(path: String) = SmbFile(folderUrl + path, context)

    @Before
    fun prepare() {
        // Has to come before remote("") below, which builds its URL from smb.shareUrl.
        smb = RemoteTestHosts.smb()
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        // The previous test's router is destroyed so that init runs again, with debug mode already
        // on, for this test's application.
        ARouter.getInstance().destroy()
        ARouter.init(app)
        // mkdirs also creates any missing parents. Every test after this writes inside this
        // folder.
        remote("").mkdirs()
    }

    @After
    fun cleanUp() {
        // runCatching keeps a failed delete from replacing the test's own result.
        runCatching { remote("").delete() }
    }

    private fun write(path: String, bytes: ByteArray) {
        // use closes the stream, so the file is complete on the server before the job under test
        // reads it.
        remote(path).outputStream.use { it.write(bytes) }
    }

    private fun read(path: String): ByteArray = remote(path).inputStream.use { it.readBytes() }

    /** The forms and RemoteServerActivity connect through RemoteConnectViewModel (mode 5). */
    private fun connect(password: String = smb.password): Boolean {
        // Stays null until the callback runs. waitUntil polls for the change, and the value of ok
        // is returned afterwards.
        var result: Boolean? = null
        // The password also goes into the URL, so a wrong password reaches the view model both
        // ways.
        val url = "smb://${smb.user}:$password@${smb.host}:${smb.port}/"
        RemoteConnectViewModel().connect(5, smb.host, smb.port, smb.user, password, url, 0, false) { ok, _, _ ->
            result = ok
        }
        waitUntil(what = "the SMB connect") { result != null }
        return result!!
    }

    @Test
    fun connectsWithHostPortAccountAndPassword() {
        assertTrue(connect())
        // A successful connect leaves SmbHelper.smbFolder set, and the folder it points to exists.
        assertTrue(SmbHelper.smbFolder!!.exists())
    }

    @Test
    fun aWrongPasswordFails() {
        assertFalse(connect("wrong-password"))
    }

    @Test
    fun listsTheSharesAndBrowsesFolders() {
        write("a.txt", "a".toByteArray())
        remote("docs/").mkdirs()
        write("docs/b.txt", "b".toByteArray())
        assertTrue(connect())
        val vm = DocumentManagerViewModel()

        // Given the server URL with no share, the job lists the shares. The next check expects
        // IPC$ to be absent, compared case-insensitively.
        vm.listShares(smb.serverUrl)
        waitUntil(what = "the share list") { vm.mFileList.value?.any { it.name == smb.share } == true }
        assertTrue(vm.mFileList.value!!.none { it.name!!.lowercase().contains("ipc$") })

        vm.listShares(folderUrl)
        // Compared as a set, so listing order does not matter. The folder is named "docs" without
        // its trailing slash.
        waitUntil(what = "the folder listing") { vm.mFileList.value?.map { it.name }?.toSet() == setOf("a.txt", "docs") }
        val docs = vm.mFileList.value!!.first { it.name == "docs" }
        assertTrue(docs.isDir)

        // Browses into the sub-folder using exactly the path the listing returned.
        vm.listShares(docs.path!!)
        waitUntil(what = "the sub-folder listing") { vm.mFileList.value?.map { it.name } == listOf("b.txt") }
    }

    @Test
    fun createsAFolderAndATextFile() {
        assertTrue(connect())
        var folderMade: Boolean? = null
        // The folder creator takes the name and the parent URL separately. The result is checked
        // as a directory through the test's own context.
        io { SmbFolderCreator("新建文件夹", folderUrl) { ok, _ -> folderMade = ok }.create() }
        waitUntil { folderMade != null }
        assertTrue(folderMade!!)
        assertTrue(remote("新建文件夹/").isDirectory)

        var fileMade: Boolean? = null
        // The job adds ".txt" to the given name and creates an empty file, which is why the check
        // expects length 0.
        io { createSmbTxtFile("新建文本", folderUrl) { ok, _ -> fileMade = ok } }
        waitUntil { fileMade != null }
        assertTrue(fileMade!!)
        val created = remote("新建文本.txt")
        assertTrue(created.isFile)
        assertEquals(0L, created.length())
    }

    @Test
    fun uploadsALocalFile() {
        assertTrue(connect())
        // Random bytes, so a byte-for-byte comparison catches any lost or reordered block.
        val bytes = Random.nextBytes(300_000)
        val local = File(app.filesDir, "upload.bin").apply { writeBytes(bytes) }
        var uploaded: Boolean? = null
        io { SmbHelper.uploadFile(local.path, folderUrl.removeSuffix("/")) { ok, _ -> uploaded = ok } }
        waitUntil { uploaded != null }
        assertTrue(uploaded!!)
        assertArrayEquals(bytes, read("upload.bin"))
    }

    @Test
    fun downloadsAFileToOpenIt() {
        val bytes = Random.nextBytes(600_000)
        write("clip.mp4", bytes)
        assertTrue(connect())
        var localPath: String? = null
        // The path is recorded only when ok is true, so a failed download leaves waitUntil
        // waiting.
        DocumentManagerViewModel().downLoadSmbFile(folderUrl + "clip.mp4", "clip.mp4") { ok, path, _ ->
            if (ok) localPath = path
        }
        waitUntil { localPath != null }
        assertArrayEquals(bytes, File(localPath!!).readBytes())
    }

    @Test
    fun renamesAFile() {
        write("old.txt", "x".toByteArray())
        assertTrue(connect())
        var renamed: Boolean? = null
        // The same URL is passed twice. The new name is supplied through invoke, and the callback
        // reports whether the rename worked.
        RenameFolderOrFileDispatcher(5, folderUrl + "old.txt", folderUrl + "old.txt", false) { ok, _, _, _ ->
            renamed = ok
        }.invoke("new.txt")
        waitUntil { renamed != null }
        assertTrue(renamed!!)
        assertFalse(remote("old.txt").exists())
        assertEquals("x", String(read("new.txt")))
    }

    @Test
    fun deletesOneAndSeveral() {
        listOf("one.txt", "x.txt", "y.txt").forEach { write(it, it.toByteArray()) }
        remote("dir/").mkdirs()
        assertTrue(connect())

        var one: Boolean? = null
        io { SmbHelper.deleteSingleFileOrFolder(folderUrl + "one.txt") { ok, _ -> one = ok } }
        waitUntil { one != null }
        assertTrue(one!!)
        assertFalse(remote("one.txt").exists())

        var several: Boolean? = null
        // The batch mixes files with a folder, and the folder is given with its trailing slash.
        io { SmbHelper.deleteFilesOrFoldersBatch(listOf(folderUrl + "x.txt", folderUrl + "y.txt", folderUrl + "dir/")) { ok, _ -> several = ok } }
        waitUntil { several != null }
        assertTrue(several!!)
        listOf("x.txt", "y.txt", "dir/").forEach { assertFalse(it, remote(it).exists()) }
    }

    @Test
    fun movesAFileAndAFolder() {
        write("m.txt", "m".toByteArray())
        remote("mDir/").mkdirs()
        write("mDir/inside.txt", "i".toByteArray())
        remote("target/").mkdirs()
        assertTrue(connect())
        var moved: Boolean? = null
        io {
            // Moves a file and a non-empty folder into target/ with an empty set as the second
            // argument. Afterwards the sources must be gone and the folder's content must sit
            // under target/mDir/.
            SmbHelper.moveFilesOrFoldersBatch(
                listOf(folderUrl + "m.txt", folderUrl + "mDir/"), emptySet(), folderUrl + "target/"
            ) { ok, _ -> moved = ok }
        }
        waitUntil(what = "the move") { moved != null }
        assertTrue(moved!!)
        assertEquals("m", String(read("target/m.txt")))
        assertEquals("i", String(read("target/mDir/inside.txt")))
        assertFalse(remote("m.txt").exists())
        assertFalse(remote("mDir/").exists())
    }

    @Test
    fun editsATextFileAndSavesItBack() {
        write("edit.txt", "旧内容".toByteArray())
        assertTrue(connect())
        val local = File(app.filesDir, "edit.txt").apply { writeText("旧内容") }
        // Mode 5 with a local copy and the remote URL, so that saving in the editor writes the
        // remote file.
        val intent = Intent(app, TextEditorActivity::class.java)
            .putExtra("key_file_mode", 5)
            .putExtra("key_open_txt_path", local.path)
            .putExtra("key_remote_path", folderUrl + "edit.txt")
        val editor = Robolectric.buildActivity(TextEditorActivity::class.java, intent).setup().get()
        // Runs the work the activity posted during setup, so the edit and the click happen on a
        // fully set-up screen.
        shadowOf(Looper.getMainLooper()).idle()
        editor.mBinding.textEditorEditText.setText("新内容\n第二行")
        RemoteTestHosts.click(editor.mViewTitleLayoutBinding.toolbar.rightView)

        // The save finishes asynchronously after the click, so the share is polled until its
        // content matches the edited text.
        waitUntil(what = "the remote save") { String(read("edit.txt")) == "新内容\n第二行" }
    }

    @Test
    fun disconnects() {
        assertTrue(connect())
        var closed: Boolean? = null
        DocumentManagerViewModel().disSmbConnect { ok, _ -> closed = ok }
        waitUntil { closed != null }
        assertTrue(closed!!)
        // Disconnecting clears SmbHelper.baseContext as well as reporting ok.
        assertNull(SmbHelper.baseContext)
    }
}
