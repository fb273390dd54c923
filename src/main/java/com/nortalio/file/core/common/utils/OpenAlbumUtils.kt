/*
 * Lets the user pick images and videos from the gallery and passes their real paths to a callback.
 * Separately, it routes a list of paths to another screen through ARouter. openAlbum configures
 * PictureSelector, whose sandbox engine copies picked files in, then fixes zero sizes before it
 * collects paths.
 */
package com.nortalio.file.core.common.utils

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.nortalio.file.core.base.ext.toArrayLists
import com.alibaba.android.arouter.launcher.ARouter

object OpenAlbumUtils {

    fun openAlbum(
        activity: AppCompatActivity? = null,
        fragmentActivity: FragmentActivity? = null,
        targetFolderPath: String,
        onAlbumCallback: (isSuccess: Boolean, data: List<String>, msg: String) -> Unit
    ) {
        // The AppCompatActivity wins when both are given; if both are null, the !! throws.
        val mContext = activity ?: fragmentActivity!!
        // Shared with the result listener below, which clears it at each result so an earlier pick
        // never leaks into a later callback.
        val selectPicturePathList = mutableListOf<String>()
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofAll())
            .isGif(true) // 是否显示GIF
            .isWebp(true) // 是否显示Webp
            .isBmp(true)  // 是否显示Bmp
            .setMaxSelectNum(99)
            .setMaxVideoSelectNum(99)
            .isWithSelectVideoImage(true)
            .setImageEngine(AlbumImageEngine.create())
            .setSandboxFileEngine { context, srcPath, fileName, call ->
                if (call != null) {
                    // Copies the picked file into the app sandbox and reports its new uri against
                    // the source path; when call is null nothing is copied.
                    val uri = SandboxTransformUtils.copyPathToSandbox(context, srcPath, fileName)
                    call.onCallback(srcPath, uri)
                }
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    selectPicturePathList.clear()
                    for (media in result) {
                        // 判断宽高是否为0
                        val isWidth0 = media?.width == 0 || media?.height == 0
                        // Size is read from the file only when width or height is 0, with the
                        // image or video reader chosen by mime type; other media keep their
                        // values.
                        if (isWidth0 && PictureMimeType.isHasImage(media?.mimeType)) {
                            val imageSize: MediaExtraInfo = MediaUtils.getImageSize(
                                mContext,
                                media?.path
                            )
                            media?.width = imageSize.width
                            media?.height = imageSize.height
                        } else if (isWidth0 && PictureMimeType.isHasVideo(media?.mimeType)) {
                            val videoSize: MediaExtraInfo = MediaUtils.getVideoSize(
                                mContext,
                                media?.path
                            )
                            media?.width = videoSize.width
                            media?.height = videoSize.height
                        }
                        // Media with a null realPath are skipped silently.
                        media?.realPath?.run { selectPicturePathList.add(this) }
                    }
                    // An empty selection, like onCancel, calls back nothing, so the caller never
                    // receives a false result from here.
                    if (selectPicturePathList.isNotEmpty()) {
                        onAlbumCallback(true, selectPicturePathList.toArrayLists(), "相册保存")
                    }
                }

                override fun onCancel() {}
            })
    }

    fun toTransfer(dataList: List<String>) {
        val uri = Uri.parse("/document/DeviceSearchActivity")
        // Paths travel as a string ArrayList under the transfer key, which the target screen must
        // read by that exact name.
        ARouter.getInstance()
            .build(uri)
            .withStringArrayList("key_transfer_select_path_list", dataList.toArrayLists())
            .navigation()
    }
}
