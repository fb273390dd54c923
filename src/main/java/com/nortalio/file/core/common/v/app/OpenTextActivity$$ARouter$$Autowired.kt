/*
 * Fills an OpenTextActivity from its launch extras: the local text path and a URI string. Each
 * field keeps its current value when the extras bundle or the key is absent. A target of another
 * type fails the cast.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @see OpenTextActivity
 */
class `OpenTextActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OpenTextActivity
        val extras = substitute.intent.extras
        substitute.mFilePath = extras?.getString("key_open_txt_path", substitute.mFilePath) ?: substitute.mFilePath
        substitute.currentUri = extras?.getString("key_jump_select_uri", substitute.currentUri) ?: substitute.currentUri
    }
}
