package com.nortalio.file.core.sdk.ttad.interfaces

import android.app.Activity

/**
 *    desc  : 热启动广告加载策略接口
 */
interface IHotSplashAdvStrategy {
    /**
     * 判断是否显示规则
     *
     * @param activity 上下文
     * @return 是否满足显示规则
     */
    fun showRequirement(activity: Activity): Boolean

    /**
     * 显示热启动开屏广告
     *
     * @param activity 上下文
     * @param codeId   广告位id
     */
    fun showHotSplashAdv(activity: Activity, codeId: String)


    /**
     * Ad slot id this strategy uses; showHotSplashAdv receives its slot id separately.
     */
    val codeId: String
}
