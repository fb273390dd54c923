/*
 * Room access to the BrowseEntity table, with path as the key for lookups and deletes. Listings
 * come newest first by lastModified, while @Update and @Delete match rows by their primary key
 * instead.
 */
package com.nortalio.file.core.entity.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.nortalio.file.core.entity.recent.BrowseEntity

@Dao
interface BrowseDao {
    /**
     * REPLACE deletes any conflicting row first, so re-adding an existing entry overwrites it
     * rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBatchBrowseEntity(list: MutableList<BrowseEntity>)

    /**
     * Uses the default ABORT strategy, so a duplicate primary key throws here.
     */
    @Insert
    fun addBrowseEntity(vararg browseEntity: BrowseEntity)

    @Update
    fun updateBrowseEntity(vararg browseEntity: BrowseEntity)

    @Query("DELETE FROM BrowseEntity")
    fun deleteAllBrowseEntity()

    @Query("UPDATE BrowseEntity set path=''")
    fun updateAll()

    @Query("SELECT * FROM BrowseEntity ORDER BY lastModified DESC")
    fun queryAllBrowseEntity(): MutableList<BrowseEntity>

    /**
     * Returns null when no row has this path.
     */
    @Query("SELECT * FROM BrowseEntity WHERE path = :path")
    fun queryFindBrowseEntity(path: String): BrowseEntity?

    /**
     * 删除数据表中的所有内容，序号不会清空
     */
    @Query("DELETE FROM BrowseEntity")
    fun clearAllBrowseRecords()

    @Delete
    fun deleteSingle(vararg user: BrowseEntity)

    @Query("DELETE FROM BrowseEntity WHERE path = :path")
    fun deleteByPath(path: String)

    @Query("DELETE FROM BrowseEntity WHERE path IN (:paths)")
    fun deleteByPaths(paths: List<String>)
}
