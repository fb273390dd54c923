/*
 * Takes intents from the UI through a channel and turns a FetchData intent into a signed
 * version-update request. Loading, Success or Error is published on a StateFlow that starts as
 * Loading.
 */
package com.nortalio.file.feature.home.vm

import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.constant.PublicKeyManager
import com.nortalio.file.core.common.http.SignatureUtils
import com.nortalio.file.core.common.http.manager.RequestManager
import com.nortalio.file.core.common.mvi.intent.MainIntent
import com.nortalio.file.core.common.mvi.uistate.MainUIState
import com.nortalio.file.core.net.extensions.netRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {

    /**
     * Unlimited capacity means sending never suspends, so intents queue here until the collector
     * started in init reads them.
     */
    val mainIntent = Channel<MainIntent>(capacity = Channel.UNLIMITED)

    private val _mainUIState = MutableStateFlow<MainUIState>(MainUIState.Loading)
    val mainUIState: StateFlow<MainUIState> = _mainUIState

    init {
        viewModelScope.launch {
            // A flow from consumeAsFlow can be collected only once, and this collection stays open
            // for the life of viewModelScope.
            mainIntent.consumeAsFlow().collect {
                when (it) {
                    is MainIntent.FetchData -> newVersionUpdate()
                }
            }
        }
    }

    private fun newVersionUpdate() {
        netRequest<String> {
            start { _mainUIState.value = MainUIState.Loading }
            request {
                // Timestamp in seconds, signed together with the public key
                val params = hashMapOf<String, String>().apply {
                    // Milliseconds are divided down to whole seconds, for example 1700000000123
                    // becomes "1700000000".
                    put("ts", (System.currentTimeMillis() / 1000).toString())
                }
                val signature = SignatureUtils.generateSignature(
                    PublicKeyManager.getPublicKeyPem(),
                    params
                )
                // The same params map that was signed is sent with the signature, so the request
                // carries the exact ts value that went into it.
                RequestManager.instance.newVersionUpdate(signature, params)
            }
            success { _mainUIState.value = MainUIState.Success(it) }
            error { _mainUIState.value = MainUIState.Error(it) }
        }
    }
}
