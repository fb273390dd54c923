/*
 * Decides what happens when an item in RemoteFileManagerActivity's list is tapped. Directories
 * open a new browser screen one level down, images go to the picture preview, and videos go to the
 * player with a URL built for the current protocol. Other files are routed by extension. It reads
 * the activity's connection fields and adapter state, so it must run after those are injected and
 * the list is loaded.
 */
package com.nortalio.file.core.common.v.app

import android.net.Uri
import com.hjq.toast.Toaster
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.entity.image.FTPModel
import java.net.URI
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.alibaba.android.arouter.launcher.ARouter

/**
 * targetPath is the child path used for a directory. currentSelectPath and position locate the
 * tapped item for the image preview. fileExtension is used only for files that are neither images
 * nor videos.
 */
suspend fun RemoteFileManagerActivity.openRemoteItem(
    itemData: FTPModel,
    targetPath: String,
    currentSelectPath: String?,
    position: Int,
    fileExtension: String?
){
    // Navigation and adapter reads happen on the main thread, whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        // isDir is checked before mimeType, so a directory never reaches the type switch.
        if (itemData.isDir) {
            // A directory opens another copy of this screen with the same connection fields and
            // the child path, so each level adds to the stack.
            ARouter.getInstance().build(Uri.parse("/common/RemoteFileManagerActivity"))
                .withString("key_remote_path", targetPath)
                .withString("key_remote_host", mRemoteHost)
                .withString("key_remote_port", mRemotePort)
                .withString("key_remote_account", mRemoteAccount)
                .withString("key_remote_password", mRemotePassword)
                .withInt("key_protocol_mode", mProtocolMode)
                .navigation()
        } else {
            // 根据文件类型判断打开的处理方式或方案
            when (itemData.mimeType) {
                // Image branch: builds the lists previewPicture needs from the adapter's current
                // items.
                1 -> { // 图片
                    val photoList: MutableList<String> = ArrayList()
                    val previewImageList: MutableList<PreviewImageModel> = ArrayList()
                    val selectedPhotoList: MutableList<String> = ArrayList()
                    val dataList = ArrayList<PreviewImageModel>()
                    // dataList holds every item, photoList only images. position counts all items,
                    // while selectedPosition counts images only. For items [dir, img, img] with
                    // the last one tapped, position is 2 and selectedPosition is 1.
                    for (data in mFtpDocumentAdapter.items) {
                        if (data.mimeType == 1) {
                            // Throws if any listed item has no filePath.
                            photoList.add(data.filePath!!)
                            // previewImageList mirrors photoList as PreviewImageModel objects, so
                            // both share the same image indexes.
                            previewImageList.add(PreviewImageModel(data.filePath!!))
                        }
                        dataList.add(PreviewImageModel(data.filePath!!))
                    }
                    // selectedPhotoList stays empty outside multi-select, and it takes every
                    // selected item, not only images.
                    if (isMultiple) {
                        val dataSources = mFtpDocumentAdapter.selectedItemList
                        if (dataSources != null) {
                            // Throws if a selected item has no filePath.
                            for (data in dataSources) {
                                selectedPhotoList.add(data.filePath!!)
                            }
                        }
                    }
                    // -1 when currentSelectPath is null or is not an image path.
                    val selectedPosition: Int = photoList.indexOf(currentSelectPath)
                    // previewPicture gets selectedPosition, an index into previewImageList, and
                    // position, an index into dataList; both point at the tapped item.
                    previewPicture(previewImageList, selectedPhotoList, dataList, selectedPosition, position)
                }
                // Video branch: the URL is built from the protocol mode and passed straight to the
                // player screen.
                2 -> { // 视频
                    var videoUrl = when (mProtocolMode) {
                        1 -> { // FTP
                            // url is the remote file path; uri is the full address handed to the
                            // player.
                            var uri = ""
                            var url: String
                            // Joins with exactly one slash: "/a/" or "/a" plus "x.mp4" both give
                            // "/a/x.mp4".
                            if(mRemotePath.endsWith("/")){
                                url = mRemotePath + itemData.fileName
                                if (mRemotePassword.isNullOrEmpty()) {
                                    uri = "ftp://${mRemoteHost}:${mRemotePort}${url}"
                                }
                            } else {
                                url = mRemotePath + "/" + itemData.fileName
                                if (mRemotePassword.isNullOrEmpty()) {
                                    uri = "ftp://${mRemoteHost}:${mRemotePort}$url"
                                }
                            }
                            // Account and password go into the URL only when a password is set.
                            // Otherwise the URL carries only host, port and path.
                            if (!mRemotePassword.isNullOrEmpty()) {
                                uri =
                                    "ftp://${mRemoteAccount}:${mRemotePassword}@${mRemoteHost}:${mRemotePort}$url"
                            }
                            // In mode 1, uri is always set: by the branches above when there is no
                            // password, and by the block just above when there is one.
                            uri
                        }
                        // Mode 2 ignores the activity's connection fields and builds the URL from
                        // the item's own remoteUrl, username and password. A null or unparsable
                        // remoteUrl throws.
                        2 -> {
                            // Keeps the scheme, host, port, path, query and fragment of remoteUrl,
                            // and replaces the user info with the item's username:password. The
                            // multi-argument URI constructor quotes illegal characters.
                            val tempUri = URI(itemData.remoteUrl!!)
                            val userInfo =
                                itemData.username + ":" + itemData.password
                            val uri = URI(
                                tempUri.scheme,
                                userInfo,
                                tempUri.host,
                                tempUri.port,
                                tempUri.path,
                                tempUri.query,
                                tempUri.fragment
                            )
                            // 将URI对象转换回URL
                            uri.toString()
                        }
                        else -> {
                            ""
                        }
                    }
                    // Mode 2 when ".mov" appears anywhere in the URL, in any case; otherwise 0. An
                    // unknown protocol mode passes an empty path.
                    ARouter.getInstance().build(Uri.parse("/common/VideoPlayerActivity"))
                        .withInt(
                            "key_video_mode",
                            if (videoUrl.lowercase().contains(".mov")) 2 else 0
                        )
                        .withString("key_video_path", videoUrl)
                        .navigation()
                }
                else -> { // 暂未适配的文件类型
                    // Throws when fileExtension is null. Lowercasing lets "TXT" match.
                    when (fileExtension!!.lowercase(Locale.getDefault())) {
                        "txt" -> openFtpFile(3, itemData)
                        "zip", "7z" -> openFtpFile(0, itemData)
                        "rar" -> {}
                        else -> {
                            // Extensions other than txt, zip, 7z and rar end here with a toast and
                            // no download.
                            Toaster.show("暂不支持该文件类型")
                        }
                    }
                }
            }
        }
    }
}
