package com.nortalio.file.core.common.http.interfaces

import com.nortalio.file.core.entity.update.app.AppUpdateEntity
import com.nortalio.file.core.net.model.BaseResp
import uc.d_2
import uc.e
import uc.i_2
import uc.o_2
import uc.u_2

interface HttpApi {

    /**
     * 发送统计信息
     */
    @o_2("data/add")
    suspend fun commitStatisticsData(@u_2 paramsMap: Map<String, String>): BaseResp<String>

    /**
     * App自更新检测
     */
    @e
    @o_2("version/info")
    suspend fun appUpdate(
        @i_2("sign") signature: String?,
        @d_2 paramsMap: Map<String, String>
    ): BaseResp<AppUpdateEntity>

    /**
     * 获取最新的版本公告
     */
    @e
    @o_2("config/list")
    suspend fun newVersionUpdate(
        @i_2("sign") signature: String?,
        @d_2 paramsMap: Map<String, String>
    ): BaseResp<String>
}
