/*
 * Builds the completion handler for WebDAV share downloads, which shares the downloaded file on
 * success and shows an error toast on failure.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.common.helper.ToastHelper
import java.io.File
import kotlin.jvm.internal.Ref

fun LayerFragment.shareFileWebDavCallback(shareFiles: Ref.ObjectRef<File>): (isSuccess: Boolean, tempPath: String, desc: String) -> Unit {
  return { isSuccess, tempPath, _ ->
    if (isSuccess) {
      // Written through the Ref so the caller holding shareFiles can see the file after the
      // callback returns.
      shareFiles.element = File(tempPath)
      ShareUtils.getInstance().shareFile(context, shareFiles.element)
    } else {
      ToastHelper.errorToast(activity, "未知原因")
    }
  }
}
