/*
 * Writes one fixed message to standard output with println.
 */
package com.nortalio.file.feature.document.v.activity

internal fun logLocalContractListFailure() {
    println("获取通讯录失败")
}
