/*
 * Turns the user's answer to a permission explanation into a result for
 * onRequestPermissionCallback, which gets the agree flag, the stored mode and a message. Some
 * modes answer at once, and others hand off to DocumentHelper.requestPermission with the same
 * callback.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity

import com.luck.picture.lib.utils.SdkVersionUtils

class PermissionExplainCallback(
    private val permissionExplainMode: Int,
    private val onRequestPermissionCallback: (Boolean, Int, String) -> Unit,
    private val activity: FragmentActivity
) : (Boolean, Int) -> Unit {
    override fun invoke(isAgree: Boolean, code: Int) {
        if (isAgree) {
            // Modes -1 and 0 report success directly. Mode 1 reports success when
            // SdkVersionUtils.isR() is true, and otherwise takes the same path as any other mode,
            // through DocumentHelper.requestPermission.
            when (permissionExplainMode) {
                -1 -> {
                    onRequestPermissionCallback.invoke(true, permissionExplainMode, "无需授权")
                }
                1 -> {
                    if (SdkVersionUtils.isR()) {
                        onRequestPermissionCallback.invoke(
                            true,
                            permissionExplainMode,
                            "跳转系统授权管理所有文件权限"
                        )
                    } else {
                        DocumentHelper.requestPermission(
                            activity,
                            permissionExplainMode,
                            onRequestPermissionCallback
                        )
                    }
                }
                0 -> {
                    onRequestPermissionCallback.invoke(true, permissionExplainMode, "访问相册")
                }
                else -> {
                    DocumentHelper.requestPermission(activity, permissionExplainMode, onRequestPermissionCallback)
                }
            }
        } else {
            // The code argument is never read; a refusal is reported with the stored mode.
            onRequestPermissionCallback.invoke(false, permissionExplainMode, "拒绝授权")
        }
    }
}
