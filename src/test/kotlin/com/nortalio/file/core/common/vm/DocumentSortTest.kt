package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.manager.FileSortHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The sort sheet's order codes (0-7) applied where the document lists are built, folders first,
 * and kept when a list is loaded again without an order.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DocumentSortTest {

    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var dir: File

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        dir = temp.newFolder("sort")
        File(dir, "m").mkdir()
        File(dir, "a.zip").apply { writeText("x".repeat(10)); setLastModified(3_000_000L) }
        File(dir, "b.md").apply { writeText("x".repeat(30)); setLastModified(1_000_000L) }
        File(dir, "c.txt").apply { writeText("x".repeat(20)); setLastModified(2_000_000L) }
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
    }

    private fun waitUntil(done: () -> Boolean) = DocumentScreens.idleUntil(what = "the sorted list", condition = done)

    private val byCode = mapOf(
        0 to listOf("m", "a.zip", "b.md", "c.txt"), // name
        1 to listOf("m", "c.txt", "b.md", "a.zip"),
        2 to listOf("m", "b.md", "c.txt", "a.zip"), // time
        3 to listOf("m", "a.zip", "c.txt", "b.md"),
        4 to listOf("m", "a.zip", "c.txt", "b.md"), // size
        5 to listOf("m", "b.md", "c.txt", "a.zip"),
        6 to listOf("m", "b.md", "c.txt", "a.zip"), // extension
        7 to listOf("m", "a.zip", "c.txt", "b.md"),
    )

    @Test
    fun documentsTabListsInTheChosenOrderAndKeepsIt() {
        // the sheet's rows: 0 name, 2 size, 3 time; its switch on means ascending
        assertEquals(4, FileSortHelper.getSortCondition(2, true))
        assertEquals(3, FileSortHelper.getSortCondition(3, false))

        val vm = DocumentManagerViewModel()
        val lists = mutableListOf<List<String?>>()
        vm.mFileList.observeForever { list -> lists += list.map { it.name } }

        byCode.forEach { (code, expected) ->
            DocumentHelper.getSortFileList(code, dir.path) { path, property, ascending ->
                vm.getDocumentList(path, property, ascending, false, false)
            }
            waitUntil { lists.size == code + 1 }
            assertEquals("code $code", expected, lists.last())
        }

        // a refresh without an order keeps the last one (7: extension, descending)
        vm.getDocumentList(dir.path, isRequestNav = false, isSystemFile = false)
        waitUntil { lists.size == byCode.size + 1 }
        assertEquals(byCode.getValue(7), lists.last())
        assertEquals(FileHelper.FileProperty.EXTENSION, vm.sortProperty)
    }

    @Test
    fun folderScreenListsInTheChosenOrderAndKeepsIt() {
        val vm = DocumentViewModel()
        val lists = mutableListOf<List<String?>>()
        vm.fileLists.observeForever { list -> lists += list.map { it.name } }

        vm.getFileLists(true, dir.path, 5)
        waitUntil { lists.size == 1 }
        assertEquals(byCode.getValue(5), lists.last())

        vm.getFileLists(true, dir.path)
        waitUntil { lists.size == 2 }
        assertEquals(byCode.getValue(5), lists.last())

        vm.getNewFileLists(true, dir.path, 2)
        waitUntil { lists.size == 3 }
        assertEquals(byCode.getValue(2), lists.last())
    }
}
