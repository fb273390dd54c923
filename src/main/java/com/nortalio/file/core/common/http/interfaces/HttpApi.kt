/*
 * Declares Retrofit suspend endpoints. Statistics go out as URL query parameters, while the update
 * check and the version notice are form-encoded POST bodies that carry a caller-supplied sign
 * header.
 */
package com.nortalio.file.core.common.http.interfaces

import com.nortalio.file.core.entity.update.app.AppUpdateEntity
import com.nortalio.file.core.net.model.BaseResp
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit leaves out the sign header when the signature is null, and each reply is wrapped in
 * BaseResp.
 */
interface HttpApi {

    /**
     * 发送统计信息
     */
    @POST("data/add")
    suspend fun commitStatisticsData(@QueryMap paramsMap: Map<String, String>): BaseResp<String>

    /**
     * App自更新检测
     */
    @FormUrlEncoded
    @POST("version/info")
    suspend fun appUpdate(
        @Header("sign") signature: String?,
        @FieldMap paramsMap: Map<String, String>
    ): BaseResp<AppUpdateEntity>

    /**
     * 获取最新的版本公告
     */
    @FormUrlEncoded
    @POST("config/list")
    suspend fun newVersionUpdate(
        @Header("sign") signature: String?,
        @FieldMap paramsMap: Map<String, String>
    ): BaseResp<String>
}
