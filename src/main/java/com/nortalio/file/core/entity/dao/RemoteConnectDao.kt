/*
 * Room access to stored RemoteConnect entries, with remotePath as the key for lookup and delete,
 * and a listing of every row in no set order.
 */
package com.nortalio.file.core.entity.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.nortalio.file.core.entity.remote.RemoteConnect

@Dao
interface RemoteConnectDao {
    /**
     * REPLACE overwrites conflicting rows, whereas addRemoteConnect below aborts on a duplicate
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBatchRemoteConnect(list: MutableList<RemoteConnect>)

    @Insert
    fun addRemoteConnect(vararg remoteConnect: RemoteConnect)

    @Update
    fun updateRemoteConnect(vararg remoteConnect: RemoteConnect)

    @Query("DELETE FROM RemoteConnect")
    fun deleteAllUser()

    /**
     * Overwrites the port column of every row with the same value.
     */
    @Query("UPDATE RemoteConnect set port='50'")
    fun updateAll()

    @Query("SELECT * FROM RemoteConnect")
    fun queryAllUser(): MutableList<RemoteConnect>


    /**
     * Returns null when nothing matches remotePath.
     */
    @Query("SELECT * FROM RemoteConnect WHERE remotePath = :remotePath")
    fun queryFindRemoteConnect(remotePath: String): RemoteConnect?

    @Delete
    fun deleteSingle(vararg user: RemoteConnect)

    @Query("DELETE FROM RemoteConnect WHERE remotePath = :path")
    fun deleteByPath(path: String)
}
