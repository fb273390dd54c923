/*
 * Wraps three DAOs (remote connections, browse history and collected entries) in one singleton of
 * path-keyed query, insert-or-update, update and delete helpers. The insert helpers first check
 * whether a row with the same path exists, then either update the stored row or add a new one.
 * updateLocalBrowserOrCollectList carries a file move, delete or rename into the stored records by
 * running updateBrowserList and then updateCollectList. The DAOs are taken from DbManager.db once,
 * on first use of this object, and every method reuses them.
 */
package com.nortalio.file.core.common.utils.database

import com.nortalio.file.core.common.manager.DbManager
import com.nortalio.file.core.entity.dao.BrowseDao
import com.nortalio.file.core.entity.dao.CollectDao
import com.nortalio.file.core.entity.dao.RemoteConnectDao
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.core.entity.recent.CollectEntity
import com.nortalio.file.core.entity.remote.RemoteConnect
import logging.Logger

object RoomHelper {
    var remoteConnectDao: RemoteConnectDao
    var recentBrowseDao: BrowseDao
    var recentCollectDao: CollectDao


    /**
     * Runs once, on first access to RoomHelper, so DbManager.db must be usable before any helper
     * here is called.
     */
    init {
        remoteConnectDao = DbManager.db.remoteConnectDao()
        recentBrowseDao = DbManager.db.recentBrowseDao()
        recentCollectDao = DbManager.db.recentCollectDao()
    }

    //region recent browse/collect
    fun clearLocalBrowse() {
        recentBrowseDao.clearAllBrowseRecords()
    }

    fun clearLocalCollect() {
        recentCollectDao.clearAllCollectRecords()
    }

    fun hasBrowse(path: String): Boolean {
        val currentEntity = recentBrowseDao.queryFindBrowseEntity(path)
        if (currentEntity != null) {
            return true
        }
        return false
    }

    fun hasCollect(path: String): Boolean {
        return recentCollectDao.queryFindCollect(path) != null
    }

    //endregion

    //region 修改
    fun insertSingle(itemDate: RemoteConnect): Boolean {
        // Existence is decided by remotePath, not by id; both branches return true.
        val queryId = itemDate.remotePath
        val isHas = hasConnect(itemDate.remotePath)
        Logger.log("isHas:$isHas;$queryId")
        if (isHas) {
            // @Update matches rows by id: overwrite the stored row
            queryRemoteConnect(queryId)?.let { itemDate.id = it.id }
            updateRemoteConnect(itemDate)
        } else {
            remoteConnectDao.addRemoteConnect(itemDate)
            Logger.log("新增一条数据成功")
        }
        return true
    }

    fun insertSingleBrowse(itemDate: BrowseEntity): Boolean {
        val queryId = itemDate.path
        val isHas = hasBrowse(itemDate.path)
        // The stored row is fetched so that it, not itemDate, is the row updated: for an existing
        // path only time and lastModified are copied over, and the other fields of itemDate are
        // dropped.
        val queryFindBrowseEntity = recentBrowseDao.queryFindBrowseEntity(queryId)
        Logger.log("isHas:$isHas;$queryId")
        if (isHas) {
            queryFindBrowseEntity?.time = itemDate.time
            queryFindBrowseEntity?.lastModified = itemDate.lastModified
            queryFindBrowseEntity?.let {
                updateRecentBrowser(it)
                Logger.log("更新数据成功:${itemDate.time}")
            }
        } else {
            recentBrowseDao.addBrowseEntity(itemDate)
            Logger.log("新增一条数据成功")
        }
        return true
    }

    /**
     * 单条插入
     */
    fun insertSingleCollect(itemDate: CollectEntity): Boolean {
        val queryId = itemDate.path
        val isHas = hasCollect(itemDate.path)
        Logger.log("insertSingleCollect.isHas:$isHas;$queryId")
        if (isHas) {
            // As in insertSingle, the stored row's id is copied into itemDate before the update,
            // so all of itemDate's fields are written under that id.
            queryCollect(queryId)?.let { itemDate.id = it.id }
            updateRecentCollect(itemDate)
        } else {
            recentCollectDao.addCollect(itemDate)
            Logger.log("insertSingleCollect.新增一条数据成功")
        }
        return true
    }

    //endregion

    //region 查询

    fun hasConnect(path: String): Boolean {
        return remoteConnectDao.queryFindRemoteConnect(path) != null
    }

    fun queryBrowse(path: String): BrowseEntity? {
        val findOneUserInfo = recentBrowseDao.queryFindBrowseEntity(path)
        // Returns the DAO result unchanged, which is null when no row has that path.
        return if (findOneUserInfo != null) return findOneUserInfo
        else null
    }

    fun queryCollect(path: String): CollectEntity? {
        val findOneUserInfo = recentCollectDao.queryFindCollect(path)
        return if (findOneUserInfo != null) return findOneUserInfo
        else null
    }

    fun queryRemoteConnect(path: String): RemoteConnect? {
        val findOneUserInfo = remoteConnectDao.queryFindRemoteConnect(path)
        return if (findOneUserInfo != null) return findOneUserInfo
        else null
    }

    /**
     * Returns every stored remote connection, read through queryAllUser.
     */
    fun query(): List<RemoteConnect> {
        return remoteConnectDao.queryAllUser()
    }

    fun queryBrowse(): List<BrowseEntity> {
        return recentBrowseDao.queryAllBrowseEntity()
    }

    fun queryCollect(): List<CollectEntity> {
        return recentCollectDao.queryAllCollect()
    }

    //endregion

    //region 更新
    fun updateRemoteConnect(itemDate: RemoteConnect) {
        remoteConnectDao.updateRemoteConnect(itemDate)
    }

    fun updateRecentBrowser(itemDate: BrowseEntity) {
        recentBrowseDao.updateBrowseEntity(itemDate)
    }

    fun updateRecentCollect(itemDate: CollectEntity) {
        recentCollectDao.updateCollect(itemDate)
    }
//endregion

    //region 删除
    fun deleteRemoteConnect(itemDate: RemoteConnect): Boolean {
        // Reports true on every call; there is no path that returns false, and any exception from
        // the DAO propagates.
        remoteConnectDao.deleteSingle(itemDate)
        Logger.log("delete itemDate is success")
        return true
    }

    fun deleteBrowsePath(path: String): Boolean {
        recentBrowseDao.deleteByPath(path)
        return true
    }

    fun deleteBrowsePaths(paths: MutableList<String>): Boolean {
        recentBrowseDao.deleteByPaths(paths)
        return true
    }

    fun deleteBrowse(itemDate: BrowseEntity): Boolean {
        recentBrowseDao.deleteSingle(itemDate)
        return true
    }


    /**
     * 收藏
     */
    fun deleteCollectPath(path: String): Boolean {
        recentCollectDao.deleteByPath(path)
        return true
    }

    fun deleteCollectPaths(paths: MutableList<String>): Boolean {
        recentCollectDao.deleteByPaths(paths)
        return true
    }

    fun deleteCollect(itemDate: CollectEntity): Boolean {
        recentCollectDao.deleteSingle(itemDate)
        return true
    }

    // 更新本地最近信息
    // updateMode：1、2 更新路径，3 删除记录，其他值按新名称重命名
    fun updateLocalBrowserOrCollectList(updateMode: Int, currentPath: String, newName: String, newPath: String) {
        // Browse records are handled first, then collect records; updateBrowserList also edits the
        // collect row for currentPath itself.
        updateBrowserList(updateMode, currentPath, newName, newPath)
        updateCollectList(updateMode, currentPath, newName, newPath)
    }

    fun updateBrowserList(updateMode: Int, currentPath: String, newName: String, newPath: String) {
        // Both lookups use currentPath and happen before any change is written.
        val queryBrowse = queryBrowse(currentPath)
        val queryCollect = queryCollect(currentPath)
        when (updateMode) {
            // Move modes replace the whole path with newPath and leave name as it was.
            1, 2 -> {
                if (queryBrowse != null) {
                    println("更新本地缓存最近信息～:${newPath}")
                    queryBrowse.path = newPath
                    updateRecentBrowser(queryBrowse)
                }
                if (queryCollect != null) {
                    queryCollect.path = newPath
                    updateRecentCollect(queryCollect)
                }
            }

            3 -> {
                // Deletes by currentPath rather than by entity; the null checks only skip the
                // delete call when nothing was found.
                if (queryBrowse != null) deleteBrowsePath(currentPath)
                if (queryCollect != null) deleteCollectPath(currentPath)
            }

            else -> {
                // Rename keeps the parent directory and swaps the last segment. For example, path
                // /sdcard/docs/a.txt with newName b.txt gives /sdcard/docs + / + b.txt =
                // /sdcard/docs/b.txt. If the path has no slash, substringBeforeLast returns it
                // whole, so a.txt becomes a.txt/b.txt.
                if (queryBrowse != null) {
                    queryBrowse.name = newName
                    queryBrowse.path = queryBrowse.path?.substringBeforeLast("/") + "/" + newName
                    updateRecentBrowser(queryBrowse)
                }
                if (queryCollect != null) {
                    queryCollect.name = newName
                    queryCollect.path = queryCollect.path?.substringBeforeLast("/") + "/" + newName
                    updateRecentCollect(queryCollect)
                }
            }
        }
    }

    fun updateCollectList(updateMode: Int, currentPath: String, newName: String, newPath: String) {
        // Looked up again by currentPath, separately from the lookup in updateBrowserList.
        val queryCollect = queryCollect(currentPath)

        when (updateMode) {
            1, 2 -> {
                if (queryCollect != null) {
                    queryCollect.path = newPath
                    updateRecentCollect(queryCollect)
                }
            }
            3 -> if (queryCollect != null) deleteCollectPath(currentPath)
            else -> {
                // In rename mode only name is changed here; the stored path is written back as it
                // is.
                if (queryCollect != null) {
                    queryCollect.name = newName
                }
                if (queryCollect != null) {
                    updateRecentCollect(queryCollect)
                }
            }
        }
    }
//endregion
}
