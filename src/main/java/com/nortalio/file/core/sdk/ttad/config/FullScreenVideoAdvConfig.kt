package com.nortalio.file.core.sdk.ttad.config

import com.nortalio.file.core.sdk.ttad.base.BaseAdvConfig

/**
 * 全屏视频广告请求参数
 */
class FullScreenVideoAdvConfig : BaseAdvConfig()
