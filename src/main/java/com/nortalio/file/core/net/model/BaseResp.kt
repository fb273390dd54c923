/*
 * Standard server reply wrapper with a success check.
 */
package com.nortalio.file.core.net.model

private const val SERVER_SUCCESS = "0"

/**
 * 正常返回的数据格式
 */
data class BaseResp<T>(
    val error_code: String,
    val message: String,
    val data: T,
)

/**
 * 结果是否成功
 */
fun <T : Any?> BaseResp<T>?.isSuccess(): Boolean {
    /**
     * Null replies fail; only error_code "0" succeeds.
     */
    return this?.error_code == SERVER_SUCCESS
}
