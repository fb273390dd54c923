package com.nortalio.file.core.common.manager

import android.database.Cursor
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.entity.db.ThRemoteDB
import logging.Logger

object DbManager {

    private const val dbName = "thRoom"
    /**
     * Built on first access, so BaseApplication.appContext must already be set by then;
     * allowMainThreadQueries stops Room from throwing on UI-thread queries.
     */
    val db: ThRemoteDB by lazy {
        Room.databaseBuilder(
            BaseApplication.appContext,
            ThRemoteDB::class.java,
            dbName
        ).allowMainThreadQueries().addCallback(DbCreateCallBack)
            .addMigrations(ZMigration).build()
    }

    object DbCreateCallBack : RoomDatabase.Callback() {
        /**
         * Room calls this only when the database file is first created, not on later opens or
         * upgrades.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            Logger.log("first onCreate db version: ${db.version}")
        }
    }

    // 为 BrowseEntity 和 CollectEntity 补充 fileType 列（已存在则跳过）
    object ZMigration : Migration(2, 3) {
        /**
         * Runs when a version 2 database is opened by code expecting version 3.
         */
        override fun migrate(database: SupportSQLiteDatabase) {

            Logger.log("执行数据库升级")

            run {

                val after = "ALTER TABLE BrowseEntity ADD COLUMN fileType INTEGER NOT NULL DEFAULT 0"
                val existsCursor: Cursor =
                    database.query("PRAGMA table_info(BrowseEntity)")
                var isFileTypeExists = false
                // Each table_info row describes one column, and the loop stops at the first one
                // named fileType.
                while (existsCursor.moveToNext()) {
                    val name = existsCursor.getString(existsCursor.getColumnIndex("name"))
                    if (name == "fileType") {
                        isFileTypeExists = true
                        break
                    }
                }
                existsCursor.close()
                if (!isFileTypeExists) {
                    // DEFAULT 0 gives existing rows a value, which a NOT NULL column added to a
                    // populated table needs.
                    database.execSQL(after)
                }
            }

            run {
                val after = "ALTER TABLE CollectEntity ADD COLUMN fileType INTEGER NOT NULL DEFAULT 0"
                val existsCursor: Cursor = database.query("PRAGMA table_info(CollectEntity)")
                var isFileTypeExists = false
                while (existsCursor.moveToNext()) {
                    val name = existsCursor.getString(existsCursor.getColumnIndex("name"))
                    if (name == "fileType") {
                        isFileTypeExists = true
                        break
                    }
                }
                existsCursor.close()
                if (!isFileTypeExists) {
                    database.execSQL(after)
                }
            }


        }
    }

}
