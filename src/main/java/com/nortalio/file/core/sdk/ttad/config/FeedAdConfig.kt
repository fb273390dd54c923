package com.nortalio.file.core.sdk.ttad.config

import com.nortalio.file.core.sdk.ttad.base.BaseAdvConfig

/**
 * 信息流广告请求参数
 */
class FeedAdConfig : BaseAdvConfig()
