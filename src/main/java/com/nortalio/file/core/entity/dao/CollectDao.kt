/*
 * Room access to the CollectEntity table, shaped like the browse DAO: path is the key for lookups
 * and deletes, lists sort newest first by lastModified, and @Update and @Delete match by primary
 * key.
 */
package com.nortalio.file.core.entity.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.nortalio.file.core.entity.recent.CollectEntity

@Dao
interface CollectDao {
    /**
     * REPLACE overwrites a row whose key conflicts, so repeated batch saves do not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBatchCollect(list: MutableList<CollectEntity>)

    /**
     * Default ABORT strategy: a duplicate key throws instead of replacing.
     */
    @Insert
    fun addCollect(vararg cllectEntity: CollectEntity)

    @Update
    fun updateCollect(vararg collectEntity: CollectEntity)

    @Query("DELETE FROM CollectEntity")
    fun deleteAllCollect()

    @Query("UPDATE CollectEntity set path=''")
    fun updateAll()

    @Query("SELECT * FROM CollectEntity ORDER BY lastModified DESC")
    fun queryAllCollect(): MutableList<CollectEntity>

    @Query("SELECT * FROM CollectEntity WHERE path = :path")
    fun queryFindCollect(path: String): CollectEntity?

    /**
     * 删除数据表中的所有内容，序号不会清空
     */
    @Query("DELETE FROM CollectEntity")
    fun clearAllCollectRecords()

    @Delete
    fun deleteSingle(vararg user: CollectEntity)

    @Query("DELETE FROM CollectEntity WHERE path = :path")
    fun deleteByPath(path: String)

    @Query("DELETE FROM CollectEntity WHERE path IN (:paths)")
    fun deleteByPaths(paths: List<String>)
}
