/*
 * Fills ConnectRemoteActivity.mProtocolMode from the int extra key_protocol_mode when inject gets
 * that activity. Without the extra, the field keeps its current value. Any other target type fails
 * the cast.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @see ConnectRemoteActivity
 */
class `ConnectRemoteActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ConnectRemoteActivity
        substitute.mProtocolMode = substitute.intent.getIntExtra("key_protocol_mode", substitute.mProtocolMode)
    }
}
