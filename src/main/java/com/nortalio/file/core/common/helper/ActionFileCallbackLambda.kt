/*
 * Adapts a (success, description) result to the four-argument actionFileCallback form, inserting
 * the manager mode captured at construction between those two values.
 */
package com.nortalio.file.core.common.helper

/**
 * 将操作结果以操作模式 11 转发给文件操作回调。
 */
class ActionFileCallbackLambda(
    private val actionFileCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) : (Boolean, String) -> Unit {

    override fun invoke(success: Boolean, desc: String) {
        actionFileCallback(
            success,
            currentFileManagerMode,
            11,
            desc
        )
    }
}
