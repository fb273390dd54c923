/*
 * Prints the folder creation result, then passes success and desc to onCallback unchanged.
 */
package com.nortalio.file.core.common.helper

class FolderResultLogger(
    private val onCallback: (Boolean, String) -> Unit
) : (Boolean, String) -> Unit {

    override fun invoke(success: Boolean, desc: String) {
        println("新建文件夹结果:$success;$desc")
        onCallback(success, desc)
    }
}
