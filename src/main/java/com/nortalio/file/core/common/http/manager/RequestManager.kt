/*
 * Shares one RequestManager that forwards each call to the HttpApi proxy unchanged, so callers
 * reach the endpoints through instance.
 */
package com.nortalio.file.core.common.http.manager

import com.nortalio.file.core.common.http.interfaces.HttpApi
import com.nortalio.file.core.net.retrofit.RetrofitUtil

class RequestManager {

    private val httpApi: HttpApi = RetrofitUtil.getAPI(HttpApi::class.java)

    suspend fun commitStatisticsData(params: HashMap<String, String>) =
        httpApi.commitStatisticsData(params)

    suspend fun appUpdate(signature: String?, params: HashMap<String, String>) =
        httpApi.appUpdate(signature, params)

    suspend fun newVersionUpdate(signature: String?, params: HashMap<String, String>) =
        httpApi.newVersionUpdate(signature, params)

    companion object {
        // This is created on first access under a lock, so concurrent callers share a single
        // proxy.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RequestManager() }
    }
}
