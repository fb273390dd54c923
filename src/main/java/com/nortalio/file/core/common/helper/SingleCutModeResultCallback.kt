/*
 * Adapts a four-argument operation result to a two-argument callback. Result code 500 becomes
 * (false, "取消"). Any other code shows an info toast, then reports (true, "剪切").
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity

internal class SingleCutModeResultCallback(
    private val onCallback: (Boolean, String?) -> Unit,
    private val activity: FragmentActivity
) : (Boolean, Int, List<String>?, String) -> Unit {

    /**
     * isSuccess, data and desc are ignored. Any result code other than 500 is reported as a cut.
     */
    override fun invoke(isSuccess: Boolean, resultCode: Int, data: List<String>?, desc: String) {
        // 结果码500时按取消处理
        if (resultCode == 500) {
            onCallback.invoke(false, "取消")
        } else {
            // This toast shows for every result code except 500.
            ToastHelper.infoToast(activity, "所选文件已在当前目录")
            // Example: resultCode 200 with isSuccess false still reports true.
            onCallback.invoke(true, "剪切")
        }
    }
}
