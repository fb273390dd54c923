/*
 * Function object that passes the import result, the success count and the directory path
 * unchanged to the contact-import callback it wraps.
 */
package com.nortalio.file.core.common.popup.manager

class ShowContractDialogLambda(private val importContractStateCallback: (importResult: Boolean, importSuccessNumber: Int, dirPath: String) -> Unit) :
    (Boolean, Int, String) -> Unit {
    override fun invoke(importResult: Boolean, importSuccessNumber: Int, dirPath: String) {
        importContractStateCallback(importResult, importSuccessNumber, dirPath)
    }
}
