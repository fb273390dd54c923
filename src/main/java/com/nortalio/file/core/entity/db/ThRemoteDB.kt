/*
 * Declares the Room database over three tables (remote connections, browse records, collect
 * records); Room generates the implementation and the three DAO getters through which callers
 * reach each table.
 */
package com.nortalio.file.core.entity.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.nortalio.file.core.entity.dao.BrowseDao
import com.nortalio.file.core.entity.dao.CollectDao
import com.nortalio.file.core.entity.dao.RemoteConnectDao
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.core.entity.recent.CollectEntity
import com.nortalio.file.core.entity.remote.RemoteConnect

@Database(
	entities = [RemoteConnect::class, BrowseEntity::class, CollectEntity::class],
	version = 3,
	exportSchema = false
)
abstract class ThRemoteDB : RoomDatabase() {
	abstract fun remoteConnectDao(): RemoteConnectDao
	abstract fun recentBrowseDao(): BrowseDao
	abstract fun recentCollectDao(): CollectDao
}
