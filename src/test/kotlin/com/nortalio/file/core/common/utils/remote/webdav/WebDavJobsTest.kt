/*
 * Runs the app's own WebDAV jobs (connect, listing, creation, upload, download, rename, delete,
 * move, saving from the editor, disconnect) against RemoteTestHosts.webDav(). One test also lists
 * from an Apache mod_dav server. Setup and checks go straight to the server through OkHttp: send
 * covers arbitrary methods, and get and isFolder read back results. Each test uses a random folder
 * that prepare creates with MKCOL and cleanUp deletes. Jobs that report through a callback are
 * awaited the same way throughout: a nullable variable, waitUntil until it is set, then an
 * assertion.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.helper.WebDavFolderCreator
import com.nortalio.file.core.common.helper.WebDavRenameTask
import com.nortalio.file.core.common.helper.createWebDavEmptyFile
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.io
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.waitUntil
import com.nortalio.file.core.common.v.app.TextEditorActivity
import com.nortalio.file.core.common.vm.DocumentManagerViewModel
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import kotlin.random.Random

/**
 * The WebDAV jobs against a WebDAV server on 127.0.0.1 (see RemoteTestHosts.webDav()),
 * called the way the screens and view models call them.
 */
@RunWith(RobolectricTestRunner::class)
class WebDavJobsTest {

    /**
     * Assigned in prepare. folderUrl and the default host of send and put read it.
     */
    private lateinit var dav: RemoteTestHosts.WebDav
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One client, shared by every direct request the test makes.
     */
    private val http = OkHttpClient()

    /** A folder of its own for each test */
    private val folder = "t${Random.nextInt(1_000_000)}/"
    /**
     * The app's jobs get dav.url plus the folder. The test's own requests are built from plainUrl
     * instead.
     */
    private val folderUrl get() = dav.url + folder

    @Before
    fun prepare() {
        dav = RemoteTestHosts.webDav()
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        // MKCOL on the empty path creates the test folder itself.
        send("MKCOL", "")
    }

    @After
    fun cleanUp() {
        // DELETE on the empty path removes the test folder. runCatching keeps a failure here from
        // replacing the test's result.
        runCatching { send("DELETE", "") }
    }

    // The test's own view of the server
    private fun send(method: String, path: String, body: ByteArray? = null, host: RemoteTestHosts.WebDav = dav): okhttp3.Response =
        http.newCall(
            Request.Builder().url(host.plainUrl + folder + path)
                .header("Authorization", Credentials.basic(host.user, host.password))
                .method(method, body?.toRequestBody())
                .build()
        ).execute().also { it.close() }

    /**
     * Asserting success makes a failed upload stop the test during setup, not in a later, less
     * obvious check.
     */
    private fun put(path: String, bytes: ByteArray, host: RemoteTestHosts.WebDav = dav) =
        assertTrue(send("PUT", path, bytes, host).isSuccessful)

    /**
     * Returns null for any unsuccessful status, such as a 404. The tests use null as proof that a
     * file is gone.
     */
    private fun get(path: String): ByteArray? = http.newCall(
        Request.Builder().url(dav.plainUrl + folder + path)
            .header("Authorization", Credentials.basic(dav.user, dav.password)).build()
    ).execute().use { if (it.isSuccessful) it.body!!.bytes() else null }

    /**
     * With Depth 0, PROPFIND describes only the resource itself. A folder's resourcetype contains
     * "collection", which is what this looks for.
     */
    private fun isFolder(path: String): Boolean = http.newCall(
        Request.Builder().url(dav.plainUrl + folder + path)
            .header("Authorization", Credentials.basic(dav.user, dav.password))
            .header("Depth", "0").method("PROPFIND", null).build()
    ).execute().use { it.isSuccessful && it.body!!.string().contains("collection") }

    /** RemoteWebdavFragment / RemoteServerActivity connect through RemoteConnectViewModel (mode 4). */
    private fun connect(password: String = dav.password): Boolean {
        var result: Boolean? = null
        // Mode 4 URL: http, with user and password embedded and the test folder appended. A wrong
        // password therefore appears in the URL as well.
        val url = "http://${dav.user}:$password@${dav.host}:${dav.port}/$folder"
        RemoteConnectViewModel().connect(4, dav.host, dav.port, dav.user, password, url, 0, false) { ok, _, _ ->
            result = ok
        }
        waitUntil(what = "the WebDAV connect") { result != null }
        return result!!
    }

    @Test
    fun connects() {
        assertTrue(connect())
    }

    @Test
    fun aWrongPasswordFails() {
        assertFalse(connect("wrong-password"))
    }

    @Test
    fun listsFolders() {
        put("a.txt", "a".toByteArray())
        send("MKCOL", "docs/")
        put("docs/b.txt", "bb".toByteArray())
        assertTrue(connect())
        val vm = DocumentManagerViewModel()

        vm.listWebDavFiles(folderUrl)
        waitUntil(what = "the listing") { vm.mFileList.value?.map { it.name }?.toSet() == setOf("a.txt", "docs") }
        val docs = vm.mFileList.value!!.first { it.name == "docs" }
        assertTrue(docs.isDir)
        // A folder's path ends in "/", and the sub-folder listing below is opened with it.
        assertEquals(folderUrl + "docs/", docs.path)

        vm.listWebDavFiles(docs.path!!)
        waitUntil(what = "the sub-folder listing") { vm.mFileList.value?.map { it.name } == listOf("b.txt") }
        // The only entry is b.txt, holding the two bytes "bb".
        assertEquals(2L, vm.mFileList.value!!.single().size)
    }

    @Test
    fun listsFromAServerThatNamesItsPropertiesWithAnotherPrefix() {
        // Apache's mod_dav answers with lp1:resourcetype, lp1:getcontentlength … and no displayname
        val apache = RemoteTestHosts.apacheWebDav()
        // The folder is created on the Apache host. cleanUp deletes only on dav, which is why the
        // finally block below removes this folder.
        assertTrue(send("MKCOL", "", host = apache).isSuccessful)
        put("a.txt", "abc".toByteArray(), apache)
        assertTrue(send("MKCOL", "docs/", host = apache).isSuccessful)
        try {
            val vm = DocumentManagerViewModel()
            vm.listWebDavFiles(apache.url + folder)
            waitUntil(what = "the listing") { vm.mFileList.value?.map { it.name }?.toSet() == setOf("a.txt", "docs") }
            // Keyed by name, so each entry can be checked on its own whatever the listing order.
            val files = vm.mFileList.value!!.associateBy { it.name }
            assertTrue(files.getValue("docs").isDir)
            assertFalse(files.getValue("a.txt").isDir)
            // Three bytes from "abc", read from that server's differently prefixed content-length
            // property.
            assertEquals(3L, files.getValue("a.txt").size)
            assertEquals(apache.url + folder + "a.txt", files.getValue("a.txt").path)
        } finally {
            runCatching { send("DELETE", "", host = apache) }
        }
    }

    @Test
    fun createsAFolderAndAFile() {
        assertTrue(connect())
        var folderMade: Boolean? = null
        // Given the full URL of the new folder, trailing slash included, which isFolder then
        // checks with PROPFIND.
        io { WebDavFolderCreator(folderUrl + "新建文件夹/") { ok, _ -> folderMade = ok }.create() }
        waitUntil { folderMade != null }
        assertTrue(folderMade!!)
        assertTrue(isFolder("新建文件夹/"))

        var fileMade: Boolean? = null
        // Given the full file URL, ".txt" included. An empty body on GET shows the file exists and
        // has no content.
        io { createWebDavEmptyFile(folderUrl + "新建文本.txt") { ok, _ -> fileMade = ok } }
        waitUntil { fileMade != null }
        assertTrue(fileMade!!)
        assertArrayEquals(ByteArray(0), get("新建文本.txt"))
    }

    @Test
    fun uploadsALocalFile() {
        assertTrue(connect())
        val bytes = Random.nextBytes(300_000)
        var uploaded: Boolean? = null
        // createFile returns its result directly, with no callback, so the assignment happens
        // inside the io block.
        io { uploaded = WebDavHelper.createFile(folderUrl + "upload.bin", bytes) }
        waitUntil { uploaded != null }
        assertTrue(uploaded!!)
        assertArrayEquals(bytes, get("upload.bin"))
    }

    @Test
    fun downloadsAFileToOpenIt() {
        val bytes = Random.nextBytes(400_000)
        put("photo.jpg", bytes)
        assertTrue(connect())
        var localPath: String? = null
        DocumentManagerViewModel().downLoadWebDavFile(folderUrl + "photo.jpg", "photo.jpg") { ok, path, _ ->
            if (ok) localPath = path
        }
        waitUntil { localPath != null }
        assertArrayEquals(bytes, File(localPath!!).readBytes())
    }

    @Test
    fun renamesAFile() {
        put("old.txt", "x".toByteArray())
        assertTrue(connect())
        var renamed: Boolean? = null
        // Takes the source URL, the bare new name, the callback, and 4. execute runs the rename.
        io { WebDavRenameTask(folderUrl + "old.txt", "new.txt", { ok, _, _, _ -> renamed = ok }, 4).execute() }
        waitUntil { renamed != null }
        assertTrue(renamed!!)
        assertNull(get("old.txt"))
        assertEquals("x", String(get("new.txt")!!))
    }

    @Test
    fun renamesAFileToAChineseName() {
        put("old.txt", "x".toByteArray())
        assertTrue(connect())
        var renamed: Boolean? = null
        // The test's get builds its URL with OkHttp, which percent-encodes the non-ASCII name, so
        // the file must exist under that exact name.
        io { WebDavRenameTask(folderUrl + "old.txt", "新名字.txt", { ok, _, _, _ -> renamed = ok }, 4).execute() }
        waitUntil(what = "the rename") { renamed != null }
        assertTrue(renamed!!)
        assertNull(get("old.txt"))
        assertEquals("x", String(get("新名字.txt")!!))
    }

    @Test
    fun listsAFileWhoseNameHasAPlusSign() {
        // A "+" that gets form-decoded turns into a space. The listed name and path must both keep
        // it as "a+b.txt".
        put("a+b.txt", "ab".toByteArray())
        assertTrue(connect())
        val vm = DocumentManagerViewModel()
        vm.listWebDavFiles(folderUrl)
        waitUntil(what = "the listing") { vm.mFileList.value?.map { it.name } == listOf("a+b.txt") }
        assertEquals(folderUrl + "a+b.txt", vm.mFileList.value!!.single().path)
    }

    @Test
    fun deletesOneAndSeveral() {
        listOf("one.txt", "x.txt", "y.txt").forEach { put(it, it.toByteArray()) }
        assertTrue(connect())
        var one: Boolean? = null
        io { WebDavHelper.deleteResource(folderUrl + "one.txt") { ok, _ -> one = ok } }
        waitUntil { one != null }
        assertTrue(one!!)
        assertNull(get("one.txt"))

        var several: Boolean? = null
        // Deletes two files in a single call. Both must return 404 afterwards.
        io { WebDavHelper.deleteResourcesBatch(listOf(folderUrl + "x.txt", folderUrl + "y.txt")) { ok, _ -> several = ok } }
        waitUntil { several != null }
        assertTrue(several!!)
        assertNull(get("x.txt"))
        assertNull(get("y.txt"))
    }

    @Test
    fun movesAFileAndAFolder() {
        put("m.txt", "m".toByteArray())
        send("MKCOL", "mDir/")
        put("mDir/inside.txt", "i".toByteArray())
        send("MKCOL", "target/")
        assertTrue(connect())
        val vm = DocumentManagerViewModel()
        vm.listWebDavFiles(folderUrl)
        // moveResourcesBatch takes the current listing as an argument, so the test first waits for
        // all three entries: m.txt, mDir and target.
        waitUntil { vm.mFileList.value?.size == 3 }

        var moved: Boolean? = null
        io {
            WebDavHelper.moveResourcesBatch(
                listOf(folderUrl + "m.txt", folderUrl + "mDir/"), emptySet(), vm.mFileList.value!!, folderUrl + "target/"
            ) { ok, _ -> moved = ok }
        }
        waitUntil { moved != null }
        assertTrue(moved!!)
        assertEquals("m", String(get("target/m.txt")!!))
        assertEquals("i", String(get("target/mDir/inside.txt")!!))
        // Together with the two reads above, this shows the file was moved rather than copied.
        assertNull(get("m.txt"))
    }

    @Test
    fun editsATextFileAndSavesItBack() {
        put("edit.txt", "旧内容".toByteArray())
        assertTrue(connect())
        // The document manager downloads the file into the temp folder before opening the editor
        val local = File(FilePathConstant.APP_SERVER_FTP_TEMP_PATH, "edit.txt").apply {
            // Creates the temp folder, which may not exist yet in a fresh test environment.
            parentFile!!.mkdirs()
            writeText("旧内容")
        }
        val intent = Intent(app, TextEditorActivity::class.java)
            .putExtra("key_file_mode", 4)
            .putExtra("key_open_txt_path", local.path)
            .putExtra("key_remote_path", folderUrl + "edit.txt")
        val editor = Robolectric.buildActivity(TextEditorActivity::class.java, intent).setup().get()
        // Runs the work the activity posted during setup before the text is changed and the save
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        editor.mBinding.textEditorEditText.setText("新内容\n第二行")
        RemoteTestHosts.click(editor.mViewTitleLayoutBinding.toolbar.rightView)

        // a read while the upload is still being written may end early
        waitUntil(what = "the remote save") {
            // getOrNull treats a read that threw the same as one that does not match yet, so
            // polling simply continues.
            runCatching { get("edit.txt") }.getOrNull()?.let { String(it) } == "新内容\n第二行"
        }
    }

    @Test
    fun disconnects() {
        assertTrue(connect())
        var closed: Boolean? = null
        // Reports through a callback like the other jobs. Only ok is checked here.
        DocumentManagerViewModel().disWebDavConnect { ok, _ -> closed = ok }
        waitUntil { closed != null }
        assertTrue(closed!!)
    }
}
