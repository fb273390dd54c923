package com.nortalio.file.core.common.utils.database

import android.os.Bundle
import android.os.Parcel
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.core.entity.recent.CollectEntity
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * RoomHelper over the app's own database (DbManager.db, file "thRoom"), called the way the
 * screens and view models call it.
 */
@RunWith(RobolectricTestRunner::class)
class RoomHelperTest {

    @Before
    fun emptyTables() {
        // DbManager.db is built once per test JVM, so rows of an earlier test are still there.
        RoomHelper.remoteConnectDao.deleteAllUser()
        RoomHelper.clearLocalBrowse()
        RoomHelper.clearLocalCollect()
    }

    private fun browse(path: String, lastModified: Long, fileType: Int = 0) = BrowseEntity(
        1, lastModified, "t$lastModified", path.substringAfterLast("/"), path, "", 10L, "10B", 0, fileType
    )

    private fun collect(path: String, lastModified: Long, fileType: Int = 0) = CollectEntity(
        1, lastModified, "t$lastModified", path.substringAfterLast("/"), path, "", 10L, "10B", 0, fileType
    )

    @Test
    fun savedConnectionsAreKeyedByRemotePath() {
        val ftp = "ftp://user:pw@192.168.1.5:21/"
        val smb = "smb://192.168.1.9/"
        assertTrue(RoomHelper.insertSingle(RemoteConnect(ConnectionType.FTP, "192.168.1.5", 21, "user", "pw", ftp, true)))
        assertTrue(RoomHelper.insertSingle(RemoteConnect(ConnectionType.SMB, "192.168.1.9", 445, "guest", "", smb, true)))

        assertEquals(setOf(ftp, smb), RoomHelper.query().map { it.remotePath }.toSet())
        val stored = RoomHelper.queryRemoteConnect(smb)!!
        assertEquals(ConnectionType.SMB, stored.type)
        assertEquals("guest", stored.username)
        assertEquals(445, stored.port)
        assertNotEquals(0, stored.id)
        assertTrue(RoomHelper.hasConnect(ftp))
        assertNull(RoomHelper.queryRemoteConnect("ftp://other/"))

        // connecting again to the same remotePath keeps one row and stores the new credentials
        RoomHelper.insertSingle(RemoteConnect(ConnectionType.FTP, "192.168.1.5", 21, "user", "new", ftp, true))
        assertEquals(2, RoomHelper.query().size)
        assertEquals("new", RoomHelper.queryRemoteConnect(ftp)!!.password)

        // the server list hands a row to the edit fragment as a Parcelable argument
        val args = Bundle().apply { putParcelable("param1", stored) }
        val parcel = Parcel.obtain()
        args.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Bundle.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        restored.classLoader = RemoteConnect::class.java.classLoader
        assertEquals(stored, restored.getParcelable<RemoteConnect>("param1"))

        RoomHelper.remoteConnectDao.deleteByPath(ftp)
        assertEquals(listOf(smb), RoomHelper.query().map { it.remotePath })
        assertTrue(RoomHelper.deleteRemoteConnect(RoomHelper.query().single()))
        assertTrue(RoomHelper.query().isEmpty())
    }

    @Test
    fun browseHistoryIsNewestFirstWithOneRowPerPath() {
        RoomHelper.insertSingleBrowse(browse("/sdcard/a.txt", 1000))
        RoomHelper.insertSingleBrowse(browse("/sdcard/Music", 2000, fileType = 1))
        RoomHelper.insertSingleBrowse(browse("/sdcard/c.mp4", 3000))
        assertEquals(listOf("c.mp4", "Music", "a.txt"), RoomHelper.queryBrowse().map { it.name })
        assertEquals(1, RoomHelper.queryBrowse("/sdcard/Music")!!.fileType)

        // opening a.txt again moves it to the top instead of adding a second row
        RoomHelper.insertSingleBrowse(browse("/sdcard/a.txt", 4000))
        val list = RoomHelper.queryBrowse()
        assertEquals(listOf("a.txt", "c.mp4", "Music"), list.map { it.name })
        assertEquals("t4000", list[0].time)

        RoomHelper.deleteBrowsePath("/sdcard/c.mp4")
        assertFalse(RoomHelper.hasBrowse("/sdcard/c.mp4"))
        RoomHelper.deleteBrowsePaths(mutableListOf("/sdcard/a.txt", "/sdcard/none"))
        assertEquals(listOf("/sdcard/Music"), RoomHelper.queryBrowse().map { it.path })
        RoomHelper.clearLocalBrowse()
        assertTrue(RoomHelper.queryBrowse().isEmpty())
    }

    @Test
    fun collectionsAreNewestFirstWithOneRowPerPath() {
        RoomHelper.insertSingleCollect(collect("/sdcard/a.txt", 1000))
        RoomHelper.insertSingleCollect(collect("/sdcard/Pictures", 2000, fileType = 1))
        RoomHelper.insertSingleCollect(collect("/sdcard/c.mp4", 3000))
        assertEquals(listOf("c.mp4", "Pictures", "a.txt"), RoomHelper.queryCollect().map { it.name })
        assertTrue(RoomHelper.hasCollect("/sdcard/Pictures"))

        RoomHelper.insertSingleCollect(collect("/sdcard/a.txt", 4000))
        val list = RoomHelper.queryCollect()
        assertEquals(listOf("a.txt", "c.mp4", "Pictures"), list.map { it.name })
        assertEquals("t4000", list[0].time)

        RoomHelper.deleteCollectPath("/sdcard/c.mp4")
        assertNull(RoomHelper.queryCollect("/sdcard/c.mp4"))
        RoomHelper.deleteCollectPaths(mutableListOf("/sdcard/a.txt"))
        assertEquals(listOf("/sdcard/Pictures"), RoomHelper.queryCollect().map { it.path })
        RoomHelper.clearLocalCollect()
        assertTrue(RoomHelper.queryCollect().isEmpty())
    }

    @Test
    fun movingRenamingAndDeletingAFileUpdateBothLists() {
        RoomHelper.insertSingleBrowse(browse("/sdcard/a.txt", 1000))
        RoomHelper.insertSingleCollect(collect("/sdcard/a.txt", 1000))

        // 1: moved to a new path
        RoomHelper.updateLocalBrowserOrCollectList(1, "/sdcard/a.txt", "", "/sdcard/Download/a.txt")
        assertEquals(listOf("/sdcard/Download/a.txt"), RoomHelper.queryBrowse().map { it.path })
        assertEquals(listOf("/sdcard/Download/a.txt"), RoomHelper.queryCollect().map { it.path })

        // 0: renamed in its folder
        RoomHelper.updateLocalBrowserOrCollectList(0, "/sdcard/Download/a.txt", "b.txt", "")
        assertEquals("b.txt", RoomHelper.queryBrowse("/sdcard/Download/b.txt")!!.name)
        assertEquals("b.txt", RoomHelper.queryCollect("/sdcard/Download/b.txt")!!.name)

        // 3: deleted
        RoomHelper.updateLocalBrowserOrCollectList(3, "/sdcard/Download/b.txt", "", "")
        assertTrue(RoomHelper.queryBrowse().isEmpty())
        assertTrue(RoomHelper.queryCollect().isEmpty())
    }
}
