package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.entity.recent.BrowseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * FileHelper's rules for the local file jobs (new, copy/paste, move, delete) on real files, with
 * the history rows that follow them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FileHelperRulesTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Before
    fun setUp() {
        // Results come back through Dispatchers.Main; here they run where they are posted from.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        RoomHelper.clearLocalBrowse()
        RoomHelper.clearLocalCollect()
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
    }

    private fun waitUntil(done: () -> Boolean) = DocumentScreens.idleUntil(what = "the result", condition = done)

    @Test
    fun newNamesNeverClashWithWhatIsThere() {
        val dir = temp.newFolder("dir")
        File(dir, "a.txt").writeText("1")
        File(dir, "a-1.txt").writeText("2")
        File(dir, "docs").mkdir()

        assertEquals("a-2.txt", FileHelper.generateUniqueFileName(dir.path, "a.txt"))
        assertEquals("b.txt", FileHelper.generateUniqueFileName(dir.path, "b.txt"))
        assertEquals("docs-1", FileHelper.generateUniqueFolderName(dir.path, "docs"))
        // against a remote listing: only the last dot starts the extension
        assertEquals("a-1.txt", FileHelper.generateUniqueFileName("a.txt", listOf("a.txt")))
        assertEquals("a.b-1.zip", FileHelper.generateUniqueFileName("a.b.zip", setOf("a.b.zip")))

        // new text file (type 0, .txt added) and new folder (type 1)
        val created = mutableListOf<Boolean>()
        FileHelper.createFileOrFolder(0, dir.path, "note") { created += it }
        waitUntil { created.size == 1 }
        FileHelper.createFileOrFolder(0, dir.path, "note") { created += it }
        waitUntil { created.size == 2 }
        FileHelper.createFileOrFolder(1, dir.path, "docs") { created += it }
        waitUntil { created.size == 3 }
        assertEquals(listOf(true, true, true), created)
        assertTrue(File(dir, "note.txt").isFile)
        assertTrue(File(dir, "note-1.txt").isFile)
        assertTrue(File(dir, "docs-1").isDirectory)
    }

    @Test
    fun pasteMoveAndDeleteKeepEverythingAndTheHistoryFollows() = runBlocking {
        val src = temp.newFolder("src")
        val target = temp.newFolder("target")
        File(src, "a.txt").writeText("from src")
        File(src, "docs/inner").mkdirs()
        File(src, "docs/inner/b.txt").writeText("b")
        File(target, "a.txt").writeText("already here")
        File(target, "docs").mkdir()
        val paths = listOf(File(src, "a.txt").path, File(src, "docs").path)

        // copy: a clash gets a new name, the source stays
        var copied: List<Any>? = null
        FileHelper.copyOrSaveFileList(5, target.path, paths) { ok, success, failed, _ ->
            copied = listOf(ok, success, failed)
        }.join()
        assertEquals(listOf(true, 2, 0), copied)
        assertEquals("already here", File(target, "a.txt").readText())
        assertEquals("from src", File(target, "a-1.txt").readText())
        assertEquals("b", File(target, "docs-1/inner/b.txt").readText())
        assertEquals("from src", File(src, "a.txt").readText())

        // move: never into the folder's own sub-folder
        var moved: List<Any>? = null
        FileHelper.moveFileList(File(src, "docs/inner").path, listOf(File(src, "docs").path)) { ok, success, failed, _ ->
            moved = listOf(ok, success, failed)
        }
        waitUntil { moved != null }
        assertEquals(listOf(false, 0, 1), moved)
        assertEquals("b", File(src, "docs/inner/b.txt").readText())
        assertFalse(File(src, "docs/inner/docs").exists())

        // move: the sources go, clashes get new names, a browsed file's history row follows it
        RoomHelper.insertSingleBrowse(
            BrowseEntity(0, 1L, "t", "a.txt", File(src, "a.txt").path, "", 8L, "8B", -1, 0)
        )
        moved = null
        FileHelper.moveFileList(target.path, paths) { ok, success, failed, _ ->
            moved = listOf(ok, success, failed)
        }
        waitUntil { moved != null }
        assertEquals(listOf(true, 2, 0), moved)
        assertFalse(File(src, "a.txt").exists())
        assertFalse(File(src, "docs").exists())
        assertEquals("from src", File(target, "a-2.txt").readText())
        assertEquals("b", File(target, "docs-2/inner/b.txt").readText())
        assertEquals(listOf(File(target, "a-2.txt").path), RoomHelper.queryBrowse().map { it.path })

        // delete many, then one: the files go and so does their history row
        var deleted: List<Any>? = null
        FileHelper.deleteFiles(listOf(File(target, "a-2.txt").path, File(target, "docs-2").path)) { ok, success, failed, _ ->
            deleted = listOf(ok, success, failed)
        }
        assertEquals(listOf(true, 2, 0), deleted)
        assertFalse(File(target, "a-2.txt").exists())
        assertFalse(File(target, "docs-2").exists())
        assertTrue(RoomHelper.queryBrowse().isEmpty())

        var single: Boolean? = null
        FileHelper.deleteFileOrDir(false, File(target, "a-1.txt").path) { ok, _ -> single = ok }
        waitUntil { single != null }
        assertEquals(true, single)
        assertEquals(setOf("a.txt", "docs", "docs-1"), target.list()!!.toSet())
    }

    @Test
    fun aFolderCopiedWithDataAccessGrantedTakesItsHistoryRowToTheNewFolder() = runBlocking {
        val src = temp.newFolder("src")
        val target = temp.newFolder("target")
        File(src, "docs").mkdir()
        File(src, "docs/b.txt").writeText("b")
        RoomHelper.insertSingleBrowse(
            BrowseEntity(0, 1L, "t", "docs", File(src, "docs").path, "", 0L, "0B", -1, 0)
        )
        // 已授权 Android/data: plain folders still go through the File copy
        val mmkv = MMKVUtil.getInstance()
        mmkv.init(RuntimeEnvironment.getApplication())
        mmkv.encode("key_authorize_system_saf_android_data", true)
        try {
            var copied: List<Any>? = null
            FileHelper.copyOrSaveFileList(5, target.path, listOf(File(src, "docs").path)) { ok, success, failed, _ ->
                copied = listOf(ok, success, failed)
            }.join()
            assertEquals(listOf(true, 1, 0), copied)
            assertEquals("b", File(target, "docs/b.txt").readText())
            // the row points at the new folder, not at the folder it was pasted into
            assertEquals(listOf(File(target, "docs").path), RoomHelper.queryBrowse().map { it.path })
        } finally {
            mmkv.encode("key_authorize_system_saf_android_data", false)
        }
    }
}
