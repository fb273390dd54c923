/*
 * Copies launch extras into a CommonWebViewActivity. inject reads the int mode and the string URL
 * from its intent, and each field keeps its current value when the key is missing, so defaults set
 * in the activity stay in place.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @see CommonWebViewActivity
 */
class `CommonWebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CommonWebViewActivity
        substitute.mWebUrlMode = substitute.intent.getIntExtra("key_web_url_mode", substitute.mWebUrlMode)
        substitute.mWebUrl = substitute.intent.extras?.getString("key_web_url", substitute.mWebUrl) ?: substitute.mWebUrl
    }
}
