package com.nortalio.file.core.entity.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.nortalio.file.core.common.manager.DbManager
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.core.entity.remote.ConnectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A version-2 "thRoom" file opened as version 3. DbManager.db is one lazy instance per test JVM, so
 * the test opens the file with the same builder calls and DbManager's own migration and callback.
 */
@RunWith(RobolectricTestRunner::class)
class ThRemoteDBMigrationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The version-2 tables: BrowseEntity and CollectEntity before fileType was added. */
    private fun writeVersion2(collectHasFileType: Boolean) {
        val file = context.getDatabasePath("thRoom")
        file.parentFile!!.mkdirs()
        val recentColumns = "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileMode` INTEGER NOT NULL, " +
            "`lastModified` INTEGER NOT NULL, `time` TEXT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, " +
            "`uri` TEXT NOT NULL, `size` INTEGER NOT NULL, `memorySize` TEXT NOT NULL, `mediaMode` INTEGER NOT NULL, " +
            "`gender` INTEGER NOT NULL"
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE `RemoteConnect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, " +
                    "`hostname` TEXT NOT NULL, `port` INTEGER NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, " +
                    "`remotePath` TEXT NOT NULL, `needAuth` INTEGER NOT NULL, `gender` INTEGER NOT NULL)"
            )
            db.execSQL("CREATE TABLE `BrowseEntity` ($recentColumns)")
            db.execSQL(
                "CREATE TABLE `CollectEntity` ($recentColumns" +
                    (if (collectHasFileType) ", `fileType` INTEGER NOT NULL DEFAULT 0" else "") + ")"
            )
            db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'version-2')")
            db.execSQL(
                "INSERT INTO RemoteConnect (type, hostname, port, username, password, remotePath, needAuth, gender) " +
                    "VALUES ('WEBDAV', 'dav.lan', 8080, 'me', 'pw', 'http://dav.lan:8080/', 1, 0)"
            )
            db.execSQL(
                "INSERT INTO BrowseEntity (fileMode, lastModified, time, name, path, uri, size, memorySize, mediaMode, gender) " +
                    "VALUES (1, 1000, '2024-01-01 10:00', 'a.txt', '/sdcard/a.txt', '', 5, '5B', 0, 0)"
            )
            db.execSQL(
                "INSERT INTO CollectEntity (fileMode, lastModified, time, name, path, uri, size, memorySize, mediaMode, gender) " +
                    "VALUES (1, 2000, '2024-01-02 10:00', 'b.mp4', '/sdcard/b.mp4', '', 7, '7B', 2, 0)"
            )
            db.version = 2
        }
    }

    private fun open(): ThRemoteDB =
        Room.databaseBuilder(context, ThRemoteDB::class.java, "thRoom")
            .allowMainThreadQueries().addCallback(DbManager.DbCreateCallBack)
            .addMigrations(DbManager.ZMigration).build()

    private fun columns(db: ThRemoteDB, table: String): List<String> =
        db.openHelper.readableDatabase.query("PRAGMA table_info($table)").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toList()
        }

    @Test
    fun version2RowsKeepTheirDataAndGetFileTypeZero() {
        writeVersion2(collectHasFileType = false)
        val db = open()
        try {
            assertEquals(3, db.openHelper.readableDatabase.version)
            assertTrue("fileType" in columns(db, "BrowseEntity"))
            assertTrue("fileType" in columns(db, "CollectEntity"))

            val browse = db.recentBrowseDao().queryAllBrowseEntity().single()
            assertEquals("/sdcard/a.txt", browse.path)
            assertEquals("2024-01-01 10:00", browse.time)
            assertEquals(0, browse.fileType)
            val collect = db.recentCollectDao().queryFindCollect("/sdcard/b.mp4")!!
            assertEquals(2, collect.mediaMode)
            assertEquals(0, collect.fileType)
            val connect = db.remoteConnectDao().queryAllUser().single()
            assertEquals(ConnectionType.WEBDAV, connect.type)
            assertEquals(8080, connect.port)

            // new rows store fileType (1 = folder)
            db.recentBrowseDao().addBrowseEntity(
                BrowseEntity(1, 3000, "", "Music", "/sdcard/Music", "", 0, "", -1, 1)
            )
            assertEquals(1, db.recentBrowseDao().queryFindBrowseEntity("/sdcard/Music")!!.fileType)
        } finally {
            db.close()
        }
    }

    @Test
    fun aTableThatAlreadyHasFileTypeIsLeftAsItIs() {
        writeVersion2(collectHasFileType = true)
        val db = open()
        try {
            assertEquals(1, columns(db, "CollectEntity").count { it == "fileType" })
            assertEquals(1, columns(db, "BrowseEntity").count { it == "fileType" })
            assertEquals("b.mp4", db.recentCollectDao().queryAllCollect().single().name)
        } finally {
            db.close()
        }
    }
}
