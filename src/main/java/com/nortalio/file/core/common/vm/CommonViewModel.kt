/*
 * Turns intents sent into an unbounded channel into app update checks, and exposes each check's
 * progress as a state flow. A coroutine started in init collects the channel. Each FetchData
 * intent calls appUpdate, which moves the state to Loading, signs a timestamped parameter map with
 * the public key, sends the request, and then sets Success or Error.
 */
package com.nortalio.file.core.common.vm

import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.constant.PublicKeyManager
import com.nortalio.file.core.common.http.SignatureUtils
import com.nortalio.file.core.common.http.manager.RequestManager
import com.nortalio.file.core.common.mvi.intent.MainIntent
import com.nortalio.file.core.common.mvi.uistate.MainUIState
import com.nortalio.file.core.entity.update.app.AppUpdateEntity
import com.nortalio.file.core.net.extensions.netRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class CommonViewModel : BaseViewModel() {

    /**
     * Starts as Idle, and only appUpdate changes it afterwards.
     */
    private val _mainUIState = MutableStateFlow<MainUIState>(MainUIState.Idle)

    /**
     * Unlimited capacity means sending an intent never suspends the caller.
     */
    val mainIntent = Channel<MainIntent>(Channel.UNLIMITED)

    init {
        handleIntent()
    }

    val mainUIState: StateFlow<MainUIState> get() = _mainUIState

    /**
     * 检查更新
     */
    internal fun appUpdate(){
        netRequest<AppUpdateEntity> {
            start { _mainUIState.value = MainUIState.Loading }
            request {
                val params = HashMap<String, String>()
                // Converts milliseconds to whole seconds, so 1234567 ms becomes "1234".
                params.put("ts", (System.currentTimeMillis()/1000).toString())
                params.put("platform", "2")
                // The signature covers exactly this map, so the map must not change before it is
                // sent with the request.
                val  signature = SignatureUtils.generateSignature(PublicKeyManager.getPublicKeyPem(), params)
                RequestManager.instance.appUpdate(signature, params)
            }
            success {
                _mainUIState.value = MainUIState.Success(it)
            }
            error {
                _mainUIState.value=MainUIState.Error(it)
            }
        }
    }

    private fun handleIntent() {
        viewModelScope.launch {
            mainIntent/*.consumeAsFlow() 是一种将 Channel 接收端的数据流转换为一个 Flow 的方法。
                在这里，mainIntent 是一个 Channel，通过 consumeAsFlow 转换成 Flow 后，就可以使用 Flow 的各种操作符来处理数据流*/
                .consumeAsFlow().collect {
                // Intents other than FetchData are ignored.
                when (it) {
                    is MainIntent.FetchData -> appUpdate()
                    else->{}
                }
            }
        }

    }
}
