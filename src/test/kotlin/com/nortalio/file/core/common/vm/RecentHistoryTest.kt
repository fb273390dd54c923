package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.entity.FileDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * What the documents screen records when a file is opened (browse history) or collected
 * (favourites): one row per path, over the app's Room database.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RecentHistoryTest {

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        RoomHelper.clearLocalBrowse()
        RoomHelper.clearLocalCollect()
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
    }

    @Test
    fun openingAgainKeepsOneBrowseRowAndRemoteFilesAreNotRecorded() {
        val doc = FileDoc(path = "/storage/emulated/0/a.txt", name = "a.txt", size = 3, memorySize = "3B")
        insertBrowseTask(doc, 0)
        val first = RoomHelper.queryBrowse(doc.path!!)!!.lastModified
        Thread.sleep(5)
        insertBrowseTask(doc, 2)
        assertEquals(1, RoomHelper.queryBrowse().size)
        assertTrue(RoomHelper.queryBrowse(doc.path!!)!!.lastModified > first)

        insertBrowseTask(FileDoc(path = "ftp://host/b.txt", name = "b.txt"), 3)
        insertBrowseTask(FileDoc(path = "/storage/emulated/0/dir", name = "dir", isDir = true), 1)
        assertEquals(
            setOf("/storage/emulated/0/a.txt", "/storage/emulated/0/dir"),
            RoomHelper.queryBrowse().map { it.path }.toSet()
        )
        assertEquals(1, RoomHelper.queryBrowse("/storage/emulated/0/dir")!!.fileType)
        assertEquals(0, RoomHelper.queryBrowse("/storage/emulated/0/a.txt")!!.fileMode)
    }

    @Test
    fun collectingAgainKeepsOneRowInEveryMode() = runBlocking {
        val vm = DocumentManagerViewModel()
        insertCollectTask(FileDoc(path = "ftp://host/b.txt", name = "b.txt", size = 1), 3, vm)
        insertCollectTask(FileDoc(path = "ftp://host/b.txt", name = "b.txt", size = 9), 3, vm)
        ShadowLooper.idleMainLooper()

        assertEquals(1, RoomHelper.queryCollect().size)
        assertEquals(9L, RoomHelper.queryCollect("ftp://host/b.txt")!!.size)
        assertEquals(3, RoomHelper.queryCollect("ftp://host/b.txt")!!.fileMode)
        assertEquals(true, vm.isCollect.value)
    }
}
